/*
 * Holds one page of an order-list reply, shared by the order, own-warehouse and received-gift
 * lists. DataBean pairs the page's ListBean rows with a Pageinfo block; comparing its page with
 * its total tells whether more pages remain. Each ListBean is one order, with its ids, state,
 * total, brand, OrderModel goods rows and the text flags that control which actions appear.
 * GiftSenderBean adds a sender name and a picture url.
 */
package com.torvarix.gingerpower.model;

import java.util.List;

/**
 * Reply of the order lists (order/lists, SelfWare/lists, Gift/myReceiveList): a page of orders,
 * each with its goods.
 */
public class OrderListModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private Pageinfo pageinfo;

        public List<ListBean> getList() {
            return list;
        }

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public static class ListBean {
            private String order_id;
            private String notice_id;
            private String notice_sn;
            /**
             * The state is held twice, as text here and as an int in order_status; neither is
             * derived from the other.
             */
            private String order_state;
            private int order_status;
            private String total_price;
            /**
             * Arrives with the reply and is not counted from items, so it need not match the sum
             * of the row numbers.
             */
            private int totalGoodsNum;
            private BrandBean brand;
            private List<OrderModel> items;
            // "1" shows the after-sale button
            private String showAfterSaleButton;
            /**
             * A text flag like showAfterSaleButton; compare it as a string.
             */
            private String showEditAddress;
            private String deliveryAgentId;
            private String deliveryType;
            private String orderType;
            private GiftSenderBean giftSender;

            public String getOrder_id() {
                return order_id;
            }

            public String getNotice_id() {
                return notice_id;
            }

            public String getNotice_sn() {
                return notice_sn;
            }

            public String getOrder_state() {
                return order_state;
            }

            public int getOrder_status() {
                return order_status;
            }

            public String getTotal_price() {
                return total_price;
            }

            public int getTotalGoodsNum() {
                return totalGoodsNum;
            }

            public BrandBean getBrand() {
                return brand;
            }

            public List<OrderModel> getItems() {
                return items;
            }

            /**
             * Returns the string as stored, so callers compare it with "1" rather than treating it
             * as a boolean.
             */
            public String isShowAfterSaleButton() {
                return showAfterSaleButton;
            }

            public String getShowEditAddress() {
                return showEditAddress;
            }

            public String getDeliveryAgentId() {
                return deliveryAgentId;
            }

            public String getDeliveryType() {
                return deliveryType;
            }

            public String getOrderType() {
                return orderType;
            }

            /**
             * A reference with no default, so it is null unless it is filled; check it before
             * reading the name or the picture.
             */
            public GiftSenderBean getGiftSender() {
                return giftSender;
            }

            public static class GiftSenderBean {
                private String name;
                private String headimgurl;

                public String getName() {
                    return name;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }
            }
        }
    }
}
