/*
 * A title paired with a checked flag, both set at construction; setCheck changes the flag in
 * place.
 */
package cn.lm.com.scentsystem.bean;

public class RvSelectBean {
    private boolean isCheck;
    private String title;

    public RvSelectBean(boolean isCheck, String title) {
        this.isCheck = isCheck;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Output looks like RvSelectBean{isCheck=true, title='A'}.
     */
    @Override
    public String toString() {
        return "RvSelectBean{" +
                "isCheck=" + isCheck +
                ", title='" + title + '\'' +
                '}';
    }
}
