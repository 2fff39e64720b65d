/*
 * Carries a class test result: a numeric status and message, and data with the right and wrong
 * answer counts and show_right_answer, all kept as text.
 */
package com.torvarix.gingerpower.model;

import java.io.Serializable;

/**
 * Reply of Live/answerClassTest: the score of a class test.
 */
public class AnswerClassTest {
    private int status;
    private String msg;
    /**
     * Only DataBean is Serializable, so only data, not this whole reply, can go into a Bundle as
     * Serializable.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable: classTestActivity hands it to ClassTestResultActivity in a Bundle.
     */
    public static class DataBean implements Serializable {
        private String right_answer_num;
        private String wrong_answer_num;
        private String show_right_answer;

        public String getRight_answer_num() {
            return right_answer_num;
        }

        public String getWrong_answer_num() {
            return wrong_answer_num;
        }

        public String getShow_right_answer() {
            return show_right_answer;
        }
    }
}
