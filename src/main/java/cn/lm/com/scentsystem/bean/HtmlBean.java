package cn.lm.com.scentsystem.bean;

/** The HTML text of app/get_app_info (type 2 privacy terms, type 3 help). */
public class HtmlBean {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
