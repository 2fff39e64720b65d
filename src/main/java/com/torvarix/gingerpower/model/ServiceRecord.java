package com.torvarix.gingerpower.model;

/**
 * One service ticket of Service/lists and Service/detail.
 */
public class ServiceRecord {
    private String id;
    private String problem_str;
    private String content;
    private String ctime;
    private ImgPath[] imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProblem_str() {
        return problem_str;
    }

    public void setProblem_str(String problem_str) {
        this.problem_str = problem_str;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public ImgPath[] getImgs() {
        return imgs;
    }

    public void setImgs(ImgPath[] imgs) {
        this.imgs = imgs;
    }
}
