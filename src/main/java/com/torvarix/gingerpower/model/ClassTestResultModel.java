/*
 * Holds a response as a String status, a String base_status and a DataBean of four String fields,
 * all accessed through plain getters and setters. Here status is a String, unlike the int status
 * in AccountModel and AuthModel, so callers compare it as text.
 */
package com.torvarix.gingerpower.model;

/**
 * 课堂进行中答题反馈结果
 */
public class ClassTestResultModel {

    private String status;
    private DataBean data;
    private String base_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getBase_status() {
        return base_status;
    }

    public void setBase_status(String base_status) {
        this.base_status = base_status;
    }

    /**
     * Every field is a String, including answer_stat and isRefound, so callers test their text
     * values. Each one is null until set.
     */
    public static class DataBean {

        private String answer_stat;
        private String isRefound;
        private String show_str;
        private String show_right_answer;

        public String getAnswer_stat() {
            return answer_stat;
        }

        public void setAnswer_stat(String answer_stat) {
            this.answer_stat = answer_stat;
        }

        public String getIsRefound() {
            return isRefound;
        }

        public void setIsRefound(String isRefound) {
            this.isRefound = isRefound;
        }

        public String getShow_str() {
            return show_str;
        }

        public void setShow_str(String show_str) {
            this.show_str = show_str;
        }

        public String getShow_right_answer() {
            return show_right_answer;
        }

        public void setShow_right_answer(String show_right_answer) {
            this.show_right_answer = show_right_answer;
        }
    }
}
