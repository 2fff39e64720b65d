/*
 * Holds a balance response: an int status and a data block with income and outcome summaries, page
 * info and a list of entries. Income and outcome each keep a total plus one entry per category,
 * and each entry is its own small class with a text name and a double amount. Every class is a
 * plain holder with no logic, and the totals are only stored, never computed from the category
 * entries. Entry setters take an int while the stored amount and the getter are double, so any
 * amount set through them is a whole number.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * The sample comment is a complete response. Its list items carry money and surplus as text, such
 * as "-1072", while the summary amounts are numbers.
 */
public class SurplusModel {

    /**
     * status : 1
     * data : {"income":{"total":{"name":"收入","money":8327},"syscharge":{"name":"总店赠送","money":50},"receivetransfer":{"name":"转让","money":5178},"charge":{"name":"充值","money":2200},"receivecharge":{"name":"下级充值","money":899}},"outcome":{"total":{"name":"支出","money":17072},"orderdown":{"name":"自己消费","money":50},"dotransfer":{"name":"转让","money":5022},"docharge":{"name":"替下级充值","money":12000}},"pageinfo":{"_nowPageOrder":1,"_countPageNumber":3},"list":[{"agent_id":"1","type":"1","money":"8000","orderNo":"rece_26","surplus":"9622"},{"agent_id":"1","type":"1","money":"50","orderNo":"sysc_1","surplus":"1622"},{"agent_id":"1","type":"2","money":"-1072","orderNo":"2017053085573008","surplus":"1572"}]}
     */

    private int status;
    /**
     * Null until set, so check it before reading income, outcome or list.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field is null until set. The list field is also public, so it can be read or replaced
     * directly without the accessors.
     */
    public static class DataBean {
        /**
         * income : {"total":{"name":"收入","money":8327},"syscharge":{"name":"总店赠送","money":50},"receivetransfer":{"name":"转让","money":5178},"charge":{"name":"充值","money":2200},"receivecharge":{"name":"下级充值","money":899}}
         * outcome : {"total":{"name":"支出","money":17072},"orderdown":{"name":"自己消费","money":50},"dotransfer":{"name":"转让","money":5022},"docharge":{"name":"替下级充值","money":12000}}
         * pageinfo : {"_nowPageOrder":1,"_countPageNumber":3}
         * list : [{"agent_id":"1","type":"1","money":"8000","orderNo":"rece_26","surplus":"9622"},{"agent_id":"1","type":"1","money":"50","orderNo":"sysc_1","surplus":"1622"},{"agent_id":"1","type":"2","money":"-1072","orderNo":"2017053085573008","surplus":"1572"}]
         */

        private IncomeBean income;
        /**
         * Null until set, and its total and category entries are separate beans that are also null
         * until set.
         */
        private OutcomeBean outcome;
        private  Pageinfo pageinfo;
        /**
         * Public as well as having accessors, so writes can bypass setList; both paths share this
         * one field.
         */
        public List<SurplusBean> list;

        public IncomeBean getIncome() {
            return income;
        }

        public void setIncome(IncomeBean income) {
            this.income = income;
        }

        public OutcomeBean getOutcome() {
            return outcome;
        }

        public void setOutcome(OutcomeBean outcome) {
            this.outcome = outcome;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public void setPageinfo(Pageinfo pageinfo) {
            this.pageinfo = pageinfo;
        }

        public List<SurplusBean> getList() {
            return list;
        }

        public void setList(List<SurplusBean> list) {
            // Stores the given list itself, not a copy, so the caller's later edits show through
            // both getList and the public field.
            this.list = list;
        }

        /**
         * In the sample, total.money equals the sum of the other four entries: 50 + 5178 + 2200 +
         * 899 = 8327. No code here computes or checks that sum, so a caller that needs the values
         * to agree must compare them itself.
         */
        public static class IncomeBean {
            /**
             * total : {"name":"收入","money":8327}
             * syscharge : {"name":"总店赠送","money":50}
             * receivetransfer : {"name":"转让","money":5178}
             * charge : {"name":"充值","money":2200}
             * receivecharge : {"name":"下级充值","money":899}
             */

            private TotalBean total;
            /**
             * Each category has its own class with the same two fields, so the entries share no
             * common type and cannot go into one typed list directly.
             */
            private SyschargeBean syscharge;
            private ReceivetransferBean receivetransfer;
            private ChargeBean charge;
            private ReceivechargeBean receivecharge;

            public TotalBean getTotal() {
                return total;
            }

            public void setTotal(TotalBean total) {
                this.total = total;
            }

            public SyschargeBean getSyscharge() {
                return syscharge;
            }

            public void setSyscharge(SyschargeBean syscharge) {
                this.syscharge = syscharge;
            }

            public ReceivetransferBean getReceivetransfer() {
                return receivetransfer;
            }

            public void setReceivetransfer(ReceivetransferBean receivetransfer) {
                this.receivetransfer = receivetransfer;
            }

            public ChargeBean getCharge() {
                return charge;
            }

            public void setCharge(ChargeBean charge) {
                this.charge = charge;
            }

            public ReceivechargeBean getReceivecharge() {
                return receivecharge;
            }

            public void setReceivecharge(ReceivechargeBean receivecharge) {
                this.receivecharge = receivecharge;
            }

            /**
             * Nested in IncomeBean, so it is a different type from OutcomeBean.TotalBean even
             * though the two have the same shape.
             */
            public static class TotalBean {
                /**
                 * name : 收入
                 * money : 8327
                 */

                private String name;
                /**
                 * A double here, but the sample holds whole numbers such as 8327.
                 */
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                /**
                 * Takes an int and widens it to double, so setMoney(8327) makes getMoney() return
                 * 8327.0. A fractional amount cannot pass through this setter.
                 */
                public void setMoney(int money) {
                    this.money = money;
                }
            }

            /**
             * Same shape as TotalBean, and its money is set the same way, int in and double out,
             * so 50 becomes 50.0.
             */
            public static class SyschargeBean {
                /**
                 * name : 总店赠送
                 * money : 50
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            /**
             * In the sample its name text is the same as OutcomeBean.DotransferBean's, so the name
             * alone does not tell income from outcome; the enclosing bean does.
             */
            public static class ReceivetransferBean {
                /**
                 * name : 转让
                 * money : 5178
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            public static class ChargeBean {
                /**
                 * name : 充值
                 * money : 2200
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            /**
             * Uses the same int-in, double-out setter as the other entries, so the sample's 899
             * reads back as 899.0.
             */
            public static class ReceivechargeBean {
                /**
                 * name : 下级充值
                 * money : 899
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }
        }

        /**
         * In the sample, total.money is 50 + 5022 + 12000 = 17072, the sum of its three
         * categories, but nothing here enforces that either.
         */
        public static class OutcomeBean {
            /**
             * total : {"name":"支出","money":17072}
             * orderdown : {"name":"自己消费","money":50}
             * dotransfer : {"name":"转让","money":5022}
             * docharge : {"name":"替下级充值","money":12000}
             */

            private TotalBean total;
            /**
             * These category names match SurPlusEvent's int fields orderdown, dotransfer and
             * docharge, which hold ints rather than these bean types.
             */
            private OrderdownBean orderdown;
            private DotransferBean dotransfer;
            private DochargeBean docharge;

            public TotalBean getTotal() {
                return total;
            }

            public void setTotal(TotalBean total) {
                this.total = total;
            }

            public OrderdownBean getOrderdown() {
                return orderdown;
            }

            public void setOrderdown(OrderdownBean orderdown) {
                this.orderdown = orderdown;
            }

            public DotransferBean getDotransfer() {
                return dotransfer;
            }

            public void setDotransfer(DotransferBean dotransfer) {
                this.dotransfer = dotransfer;
            }

            public DochargeBean getDocharge() {
                return docharge;
            }

            public void setDocharge(DochargeBean docharge) {
                this.docharge = docharge;
            }

            /**
             * Resolved inside OutcomeBean, so the total field above refers to this class, not to
             * IncomeBean.TotalBean; code outside must qualify the name to pick one.
             */
            public static class TotalBean {
                /**
                 * name : 支出
                 * money : 17072
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                /**
                 * Widens from int as in the other entries, so 17072 is stored as 17072.0.
                 */
                public void setMoney(int money) {
                    this.money = money;
                }
            }

            public static class OrderdownBean {
                /**
                 * name : 自己消费
                 * money : 50
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            public static class DotransferBean {
                /**
                 * name : 转让
                 * money : 5022
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }
            }

            public static class DochargeBean {
                /**
                 * name : 替下级充值
                 * money : 12000
                 */

                private String name;
                private double money;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getMoney() {
                    return money;
                }

                /**
                 * As with every entry here, the parameter is an int, so 12000 is stored as 12000.0
                 * and no fractional amount can pass through.
                 */
                public void setMoney(int money) {
                    this.money = money;
                }
            }
        }

    }
}
