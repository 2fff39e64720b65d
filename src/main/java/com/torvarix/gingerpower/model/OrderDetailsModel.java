/*
 * Mutable data holder for one order-detail result: a message and an int status at the top, and a
 * DataBean carrying the order, its line items, buyer profile, delivery trace, brand and settlement
 * amounts. Every member is a plain field with a getter and a setter, and nothing is computed or
 * checked. Callers read back exactly what was set, and unset fields keep the Java defaults (null,
 * 0, 0L, 0.0). Nested values are built outward: a DataBean must exist before its Settle, and a
 * Settle before its money entries.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * msg, status and data are independent of each other, and nothing ties the status value to whether
 * data was set. Callers must check getData() for null themselves.
 */
public class OrderDetailsModel {

    private String msg;
    private int status;

    private DataBean data;



    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Static nested, so it can be created with new OrderDetailsModel.DataBean() without an outer
     * instance, unlike Settle below. Several fields here also exist in OrderBean (orderTypestr,
     * distributor, accid, payed_time) as separate storage, so setting one copy leaves the other
     * unchanged.
     */
    public static class DataBean {

        private int totalGoodsNum;
        /**
         * examine_status and examine_total_status are two separate Strings, and neither is
         * computed from the other or from the items here.
         */
        private String examine_status;
        private String examine_total_status;
        /**
         * Holds one DeliveryTraceNewBean, not a list, so only a single time/status pair can be
         * carried.
         */
        private DeliveryTraceNewBean delivery_trace_new;

        /**
         * setItems stores the given List reference and getItems returns that same reference, so a
         * caller's changes to the returned list show up in this DataBean. It stays null until
         * setItems is called.
         */
        private List<OrderModel> items;
        private OrderBean order;
        /**
         * payed is an int while payed_time is a String, and nothing here links the two, so a
         * nonzero payed with a null payed_time can occur.
         */
        private int payed;
        private String payed_time;
        private ProfileBean profile;
        /**
         * The show_* fields, showEditAddress and showAfterSaleButton are Strings, not booleans.
         * This class never parses them, so consumers decide which string values mean shown, and
         * they must also handle null, the default.
         */
        private String show_delivery_button;
        private String show_address;
        /**
         * confirm_receipt_time is a long and show_confirm_receipt_time is a separate String.
         * Neither is derived from the other, so updating one leaves the other unchanged.
         */
        private long confirm_receipt_time;
        private String show_confirm_receipt_time;
        private String show_contract;
        private String contract_url;
        private String distributor;
        private String deliveryType;
        private String orderTypestr;
        private String accid;
        private String show_buyer_contact;
        private BrandBean brand;
        /**
         * Two String fields declared on one line. Both start as null and have their own getter and
         * setter further down.
         */
        private String showEditAddress,showAfterSaleButton;

        public String getOrderTypestr() {
            return orderTypestr;
        }

        public void setOrderTypestr(String orderTypestr) {
            this.orderTypestr = orderTypestr;
        }

        public String getShow_address() {
            return show_address;
        }

        public void setShow_address(String show_address) {
            this.show_address = show_address;
        }

        public String getShow_delivery_button() {
            return show_delivery_button;
        }

        public void setShow_delivery_button(String show_delivery_button) {
            this.show_delivery_button = show_delivery_button;
        }

        public long getConfirm_receipt_time() {
            return confirm_receipt_time;
        }

        public void setConfirm_receipt_time(long confirm_receipt_time) {
            this.confirm_receipt_time = confirm_receipt_time;
        }

        public String getShow_confirm_receipt_time() {
            return show_confirm_receipt_time;
        }

        public void setShow_confirm_receipt_time(String show_confirm_receipt_time) {
            this.show_confirm_receipt_time = show_confirm_receipt_time;
        }

        public String getShow_contract() {
            return show_contract;
        }

        public void setShow_contract(String show_contract) {
            this.show_contract = show_contract;
        }

        public String getContract_url() {
            return contract_url;
        }

        public void setContract_url(String contract_url) {
            this.contract_url = contract_url;
        }

        public String getDistributor() {
            return distributor;
        }

        public void setDistributor(String distributor) {
            this.distributor = distributor;
        }

        /**
         * settle is declared among the methods, and field placement has no effect on behaviour.
         * Its type Settle is an inner class, so a value for it has to be created from a DataBean,
         * e.g. dataBean.new Settle().
         */
        private Settle settle;

        public Settle getSettle() {
            return settle;
        }

        public void setSettle(Settle settle) {
            this.settle = settle;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getShow_buyer_contact() {
            return show_buyer_contact;
        }

        public void setShow_buyer_contact(String show_buyer_contact) {
            this.show_buyer_contact = show_buyer_contact;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public void setBrand(BrandBean brand) {
            this.brand = brand;
        }

        public String getShowEditAddress() {
            return showEditAddress;
        }

        public void setShowEditAddress(String showEditAddress) {
            this.showEditAddress = showEditAddress;
        }

        public String getShowAfterSaleButton() {
            return showAfterSaleButton;
        }

        public void setShowAfterSaleButton(String showAfterSaleButton) {
            this.showAfterSaleButton = showAfterSaleButton;
        }

        /**
         * closeOrderTime is a long (0L when unset), while timediff below is an int. Both are
         * stored as given, with no unit conversion in this class.
         */
        private long closeOrderTime;

        public long getCloseOrderTime() {
            return closeOrderTime;
        }

        public void setCloseOrderTime(long closeOrderTime) {
            this.closeOrderTime = closeOrderTime;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        private int timediff;
        private String status_msg;

        public int getTimediff() {
            return timediff;
        }

        public void setTimediff(int timediff) {
            this.timediff = timediff;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }

        public int getPayed() {
            return payed;
        }

        public void setPayed(int payed) {
            this.payed = payed;
        }

        public String getPayed_time() {
            return payed_time;
        }

        public void setPayed_time(String payed_time) {
            this.payed_time = payed_time;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        public int getTotalGoodsNum() {
            return totalGoodsNum;
        }

        public void setTotalGoodsNum(int totalGoodsNum) {
            this.totalGoodsNum = totalGoodsNum;
        }


        public String getExamine_status() {
            return examine_status;
        }

        public void setExamine_status(String examine_status) {
            this.examine_status = examine_status;
        }

        public String getExamine_total_status() {
            return examine_total_status;
        }

        public void setExamine_total_status(String examine_total_status) {
            this.examine_total_status = examine_total_status;
        }


        public DeliveryTraceNewBean getDelivery_trace_new() {
            return delivery_trace_new;
        }

        public void setDelivery_trace_new(DeliveryTraceNewBean delivery_trace_new) {
            this.delivery_trace_new = delivery_trace_new;
        }




        public List<OrderModel> getItems() {
            return items;
        }

        public void setItems(List<OrderModel> items) {
            this.items = items;
        }

        /**
         * Non-static inner class, so each Settle holds an implicit reference to the DataBean it
         * was created from and can only be constructed through one. Its three entries, money,
         * delivery_money and allmoney, are set independently: allmoney is not summed from the
         * other two here.
         */
        public class Settle {
            public MoneyBean getMoney() {
                return money;
            }

            public void setMoney(MoneyBean money) {
                this.money = money;
            }

            private MoneyBean money;
            private DeliveryMoneyBean delivery_money;

            public DeliveryMoneyBean getDelivery_money() {
                return delivery_money;
            }

            public void setDelivery_money(DeliveryMoneyBean delivery_money) {
                this.delivery_money = delivery_money;
            }

            public AllmoneyBean getAllmoney() {
                return allmoney;
            }

            public void setAllmoney(AllmoneyBean allmoney) {
                this.allmoney = allmoney;
            }

            private AllmoneyBean allmoney;


            /**
             * MoneyBean, DeliveryMoneyBean and AllmoneyBean each hold a key/value String pair of
             * the same shape, but they are distinct inner types of Settle. One cannot be assigned
             * where another is expected, and each needs a Settle instance to construct, e.g.
             * settle.new MoneyBean().
             */
            public class MoneyBean{
                private String key;
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }

            /**
             * Same key/value layout as MoneyBean, kept as its own type for the delivery_money
             * slot.
             */
            public class DeliveryMoneyBean{
                private String key;
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }

            /**
             * Same key/value layout as MoneyBean, kept as its own type for the allmoney slot.
             */
            public class AllmoneyBean{
                private String key;
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }
        }

        /**
         * Static nested, unlike the Settle types, so it is created without an enclosing instance.
         * time and status are plain Strings with no parsing.
         */
        public static class DeliveryTraceNewBean {

            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }



        /**
         * Static nested holder for address and contact details. region_lv1 through region_lv4 and
         * region_name are stored separately, and nothing here builds region_name from the level
         * fields, so they can disagree if set independently. Its order_id is also separate from
         * OrderBean.order_id.
         */
        public static class ProfileBean {
            private String id;
            private String order_id;
            private String agent_id;
            private String region_lv1;
            private String region_lv2;
            private String region_lv3;
            private String region_lv4;
            private String memo;
            private String admin_memo;
            private String address;
            private String mobile;
            private String consignee;
            private String region_name;
            private String ctime;
            private String mtime;
            private String letter;
            private String ipinfo;
            private String is_geo;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getRegion_lv1() {
                return region_lv1;
            }

            public void setRegion_lv1(String region_lv1) {
                this.region_lv1 = region_lv1;
            }

            public String getRegion_lv2() {
                return region_lv2;
            }

            public void setRegion_lv2(String region_lv2) {
                this.region_lv2 = region_lv2;
            }

            public String getRegion_lv3() {
                return region_lv3;
            }

            public void setRegion_lv3(String region_lv3) {
                this.region_lv3 = region_lv3;
            }

            public String getRegion_lv4() {
                return region_lv4;
            }

            public void setRegion_lv4(String region_lv4) {
                this.region_lv4 = region_lv4;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getAdmin_memo() {
                return admin_memo;
            }

            public void setAdmin_memo(String admin_memo) {
                this.admin_memo = admin_memo;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getMtime() {
                return mtime;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public String getIpinfo() {
                return ipinfo;
            }

            public void setIpinfo(String ipinfo) {
                this.ipinfo = ipinfo;
            }

            public String getIs_geo() {
                return is_geo;
            }

            public void setIs_geo(String is_geo) {
                this.is_geo = is_geo;
            }
        }

        /**
         * Static nested holder for order figures. The money fields (total_price, money,
         * payment_amount, delivery_fee, goods_price, material_fee, discount, spreadMoney) are
         * Strings, while postfee_discount is a double, so any arithmetic needs the caller to parse
         * the strings first. For example, delivery_fee "5.00" + goods_price "20.00" with +
         * concatenates to "5.0020.00" instead of summing.
         */
        public static class OrderBean {

            private String order_id;
            private String agent_id;
            private String pay_status;
            /**
             * order_status and is_delivery are ints, while pay_status and delivery_status are
             * Strings. Comparisons therefore differ: == for the ints and equals() for the Strings,
             * which may also be null.
             */
            private int order_status;
            private String delivery_sn;
            private String delivery_status;
            private String material_fee;
            private String total_price;
            private String payTaster;
            private String money;
            private String payment_amount;
            private String delivery_fee;
            private String ctime;
            private String goods_price;
            /**
             * payment_id is a String here but an int in PayBean, so moving a value between the two
             * needs an explicit conversion.
             */
            private String payment_id;
            private String payway;
            private int is_delivery;
            /**
             * postfee_discount defaults to 0.0 when unset, so a zero cannot tell an unset value
             * from a real zero discount.
             */
            private double postfee_discount;
            private String payed_time;

            public double getPostfee_discount() {
                return postfee_discount;
            }

            public void setPostfee_discount(double postfee_discount) {
                this.postfee_discount = postfee_discount;
            }

            public String getOrderTypestr() {
                return orderTypestr;
            }

            public void setOrderTypestr(String orderTypestr) {
                this.orderTypestr = orderTypestr;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            /**
             * orderType and orderTypestr are separate Strings, and orderTypestr also exists on
             * DataBean. None of them is derived from another.
             */
            private String orderType;
            private String orderTypestr;

            public String getDistributor() {
                return distributor;
            }

            public void setDistributor(String distributor) {
                this.distributor = distributor;
            }

            private String distributor;

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            private String accid;

            public String getDeliveryAgentId() {
                return deliveryAgentId;
            }

            public void setDeliveryAgentId(String deliveryAgentId) {
                this.deliveryAgentId = deliveryAgentId;
            }

            private String deliveryAgentId;


            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getDelivery_status() {
                return delivery_status;
            }

            public void setDelivery_status(String delivery_status) {
                this.delivery_status = delivery_status;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public String getDelivery_fee() {
                return delivery_fee;
            }

            public void setDelivery_fee(String delivery_fee) {
                this.delivery_fee = delivery_fee;
            }

            public String getDelivery_id() {
                return delivery_id;
            }

            public void setDelivery_id(String delivery_id) {
                this.delivery_id = delivery_id;
            }

            /**
             * delivery_id is one of several independent delivery identifiers in this class,
             * alongside delivery_sn, deliveryOrderId, deliveryAgentId and delivery_notice_id. None
             * is derived from another.
             */
            private String delivery_id;

            public String getPayment_amount() {
                return payment_amount;
            }

            public void setPayment_amount(String payment_amount) {
                this.payment_amount = payment_amount;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getMaterial_fee() {
                return material_fee;
            }

            public void setMaterial_fee(String material_fee) {
                this.material_fee = material_fee;
            }

            public String getPayTaster() {
                return payTaster;
            }

            public void setPayTaster(String payTaster) {
                this.payTaster = payTaster;
            }

            public String getDeliveryOrderId() {
                return deliveryOrderId;
            }

            public void setDeliveryOrderId(String deliveryOrderId) {
                this.deliveryOrderId = deliveryOrderId;
            }

            private String deliveryOrderId;

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            private String agentName;

            private String notice_sn;

            public String getNotice_sn() {
                return notice_sn;
            }

            public void setNotice_sn(String notice_sn) {
                this.notice_sn = notice_sn;
            }

            public String getPayway() {
                return payway;
            }

            public void setPayway(String payway) {
                this.payway = payway;
            }

            public String getNotice_id() {
                return notice_id;
            }

            public void setNotice_id(String notice_id) {
                this.notice_id = notice_id;
            }

            private String notice_id;

            public String getPayment_id() {
                return payment_id;
            }

            public void setPayment_id(String payment_id) {
                this.payment_id = payment_id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getSpreadMoney() {
                return spreadMoney;
            }

            public void setSpreadMoney(String spreadMoney) {
                this.spreadMoney = spreadMoney;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            private String discount;
            private String spreadMoney;

            public String getDelivery_sn() {
                return delivery_sn;
            }

            public void setDelivery_sn(String delivery_sn) {
                this.delivery_sn = delivery_sn;
            }

            /**
             * sendtime and delivery are plain Strings like the other time fields here (ctime,
             * payed_time). No date parsing happens in this class.
             */
            private String sendtime;
            private String delivery;

            public String getSendtime() {
                return sendtime;
            }

            public void setSendtime(String sendtime) {
                this.sendtime = sendtime;
            }

            public String getDelivery() {
                return delivery;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public String getPayed_time() {
                return payed_time;
            }

            public void setPayed_time(String payed_time) {
                this.payed_time = payed_time;
            }

            public int getIs_delivery() {
                return is_delivery;
            }

            public void setIs_delivery(int is_delivery) {
                this.is_delivery = is_delivery;
            }

            public String getDelivery_notice_id() {
                return delivery_notice_id;
            }

            public void setDelivery_notice_id(String delivery_notice_id) {
                this.delivery_notice_id = delivery_notice_id;
            }

            /**
             * Like the other String fields of OrderBean, it is null until its setter runs.
             */
            private String delivery_notice_id;
        }
    }

}
