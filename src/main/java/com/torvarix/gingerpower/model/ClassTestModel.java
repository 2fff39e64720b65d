/*
 * Holds a class test: a status and an array of DataBean questions, each with id, title, an
 * OptionsBean of four option texts, and the server-side answer, right_answer and
 * right_description, all read-only.
 */
package com.torvarix.gingerpower.model;

/**
 * Reply of Live/getClassTest: the questions of a class test.
 */
public class ClassTestModel {
    private int status;
    /**
     * An array rather than a list; it is null, not empty, when no value was assigned.
     */
    private DataBean[] data;

    public int getStatus() {
        return status;
    }

    public DataBean[] getData() {
        return data;
    }

    /**
     * One question; answers and checked hold the option the user picked.
     */
    public static class DataBean {
        private String id;
        private String title;
        private OptionsBean options;
        private String answers;
        // 1 to 4 for A to D, 0 none
        private int checked;
        private String answer;
        private String right_answer;
        private String right_description;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public int getChecked() {
            return checked;
        }

        /**
         * Nothing ties checked to answers, so an update to one leaves the other unchanged; callers
         * must keep the two consistent themselves.
         */
        public void setChecked(int checked) {
            this.checked = checked;
        }

        public String getAnswer() {
            return answer;
        }

        public String getRight_answer() {
            return right_answer;
        }

        public String getRight_description() {
            return right_description;
        }

        public static class OptionsBean {
            /**
             * Any of the four options may be null when absent; no check is made.
             */
            private String A;
            private String B;
            private String C;
            private String D;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }
        }
    }
}
