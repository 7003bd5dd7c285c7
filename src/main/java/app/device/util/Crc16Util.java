/*
 * Computes the CRC-16/MODBUS checksum. crc16 runs the bytewise reflected algorithm with start
 * value 0xFFFF and polynomial 0xA001. crc16Hex parses a hex string into bytes, runs crc16 and
 * returns four hex digits with the low byte first.
 */
package app.device.util;

public class Crc16Util {
    /**
     * 计算CRC16校验码-ModBus协议
     * @param buffer
     * @return int类型校验码，需转换为对应的16进制
     */
	public static int crc16(int[] buffer) {
		int crc = 0xFFFF;
        for (int i = 0; i < buffer.length; i++) {
            crc = crc ^ buffer[i];
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    // Shifts right and folds in the polynomial whenever the bit shifted out is 1;
                    // eight rounds consume one byte.
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return crc;
	}
	public static String padLeft(String sourceDate, int formatLength) {
		int realLength = sourceDate.length();
	        // Shorter strings are prefixed with zeros up to formatLength and longer ones are
	        // returned unchanged, e.g. padLeft("101", 5) is "00101".
	        if (realLength < formatLength) {
			for (int i = 0; i < formatLength - realLength; i++) {
				sourceDate = "0" + sourceDate;
			}
	        }
	        return sourceDate;
	}
    /**
     * 计算CRC16校验码-ModBus协议
     * @param inStr
     * @return 返回对应的16进制字符串（低字节在前）
     */
	public static String crc16Hex(String inStr) {
        // Each pair of hex characters is one byte. An odd trailing character is dropped, and a
        // non-hex pair throws NumberFormatException.
        int[] buffer = new int[inStr.length() / 2];
        for(int i = 0; i < buffer.length; i++) {
            buffer[i] = Integer.parseInt(inStr.substring(2 * i, 2 * i + 2), 16);
        }
        int crc = crc16(buffer);
        // Padding to 16 binary digits lets fixed substrings split the high and low bytes. For
        // example, crc 0x1234 gives high "12" and low "34" and returns "3412". Empty input leaves
        // crc at 0xFFFF and yields "ffff".
        String crcTemp = padLeft(Integer.toBinaryString(crc), 16);
        String high = crcTemp.substring(0, 8);
        String cow = crcTemp.substring(crcTemp.length() - 8, crcTemp.length());

        high =  Integer.toHexString( Integer.valueOf(high,2) );
        cow =  Integer.toHexString( Integer.valueOf(cow,2) );

        if( high.length() < 2 ){
        	high = "0" + high;
        }

        if( cow.length() < 2 ){
        	cow = "0" + cow;
        }

        return cow+high;
	}

}
