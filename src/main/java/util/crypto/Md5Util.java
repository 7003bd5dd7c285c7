/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or an empty string if the algorithm or the encoding is unavailable.
 */
package util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
  public static String md5(String info){
    try{
      MessageDigest digest=MessageDigest.getInstance("MD5");
      digest.update(info.getBytes("UTF-8"));
      byte[]bs=digest.digest();
      //以上三行代码执行以后，bs是一个16个长度的byte[]
      StringBuffer sb=new StringBuffer();

      for(int i=0; i<bs.length; i++){

        // Bytes below 0x10 give a single hex digit, so a zero is prepended; e.g. 0x0A becomes 0a.
        if(Integer.toHexString(0xFF& bs[i]).length()==1) {
          sb.append("0").append(Integer.toHexString(0xFF& bs[i]));
        }else {
          sb.append(Integer.toHexString(0xFF& bs[i]));
        }
      }
      return sb.toString();

    }catch(NoSuchAlgorithmException | UnsupportedEncodingException e){
      return "";
    }

  }
}
