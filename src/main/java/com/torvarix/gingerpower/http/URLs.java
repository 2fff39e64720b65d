/*
 * Holds every relative request path the app's HTTP layer uses, plus one request-header name, each
 * as a public static final String with a literal value. No path has a scheme, host or leading
 * slash; most take the form "Controller/action", so a base address has to be joined on before a
 * request can be sent. The class has no methods, no mutable state and no call order, and nothing
 * in it is computed at run time. Blank lines and the Chinese section comments group the constants
 * by feature area; the grouping has no effect on their values.
 */
package com.torvarix.gingerpower.http;

/**
 * Every member is a compile-time constant, so javac copies each value into the classes that read
 * it; after changing a value here, every class that reads it must be recompiled or it keeps the
 * old string.
 */
public class URLs {
    /**
     * A header name, not a path, so nothing should join it to a base address. HTTP header names
     * are case-insensitive, so this lowercase spelling matches the same header written with
     * capitals.
     */
    public static final String Header_K = "access-token";

    /**
     * Shares its action name with ImshopGrouplist, but the prefixes differ ("Agent/" and "Im/"),
     * so the two are separate paths.
     */
    public static final String shopGrouplist = "Agent/shopGrouplist";

    public static final String getRedbag = "Coupon/getRedbag";

    //登陆
    public static final String getLoginCode = "Login/getLoginCode";//登录获取验证码
    public static final String loginByCode = "Login/loginByCode";//验证码登录
    public static final String loginByPass = "Login/loginByPass";//密码登录
    public static final String LoginByWechat = "Login/loginByWechat";//微信登录
    //注册
    public static final String reg = "Login/reg";//注册
    /**
     * Lives next to reg under the same "Login/" prefix; it is a separate path and not an alias of
     * reg.
     */
    public static final String regcode="Login/regcode";
    //找回密码
    public static final String resetPass = "Login/resetPass";//找回密码
    public static final String varifyFindPassCode = "Login/varifyFindPassCode";//找回密码
    public static final String getFindCode = "Login/getFindCode";
    //第三方分享绑定
    public static final String loginByWechatGetMobileVerifyCode = "Login/loginByWechatGetMobileVerifyCode";//微信登录绑定手机第一步
    public static final String loginByWechatVerifyMobileVerifyCode = "Login/loginByWechatVerifyMobileVerifyCode";//微信登录绑定手机第二步
    /**
     * Logging out is grouped under the "Login/" prefix too, not under "User/" or "Agent/".
     */
    public static final String LOG_OUT = "Login/logout";//注销用户

    //首页
    public static final String INDEX = "index/index";//首页数据
    public static final String INDEX_GOODS = "index/goodslist";//首页产品
    public static final String PRODUCT = "shop/item";//产品

    public static final String indexopenAd = "index/openAd";                                 //开屏广告

    //购物车
    public static final String ADD_SHOP_CART = "Shopcart/addCart";//加入购物车
    public static final String DEL_SHOP_CART = "Shopcart/delCart";//删除购物车
    public static final String SHOPCAR = "Shopcart/lists";//获取用户购物车列表
    public static final String SHOPCAR_NUM = "Shopcart/sysCart";//同步购物车
    /**
     * Uses its own action, delrePurcheseCart, which is separate from the plain delCart in
     * DEL_SHOP_CART even though the two share the same trailing comment.
     */
    public static final String DEL_SHOP_CART_REPURCHESE = "Shopcart/delrePurcheseCart";//删除购物车
    public static final String REPURCHASE_LIST = "Shopcart/repurchaseList";//复购列表

    //个人中心
    public static final String ACCOUNT = "Account/info";//账户信息
    public static final String AUTH = "Agent/auth";//实名认证

    public static final String HISTORY_ASSESSMENT = "Agent/getHistoryAssessment";//历史考核
    //积分
    public static final String SURPLUS_LIST = "Account/surplusList";//流水列表

    public static final String SURPLUS_DETAILS = "Account/surplusDetail";//详情详情
    public static final String SURPLUS_FILTER = "Account/filterMap";//筛选条件
    //收货地址
    public static final String ADDRESS_LIST = "User/address";//地址列表
    public static final String ADD_ADDRESS = "User/addaddress";//添加地址
    public static final String DEL_ADDRESS = "User/delOrderAddress";//放删除地址
    public static final String EDIT_ADDRESS = "User/editaddress";//编辑地址
    public static final String ADDRESS = "User/getAddress";//单个地址详情
    //银行卡
    public static final String BANK_CARD = "user/bank";//添加银行卡页面
    public static final String BANK_LIST = "User/banklist";//银行列表
    public static final String SMS_BANK_SEND = "user/banksms";//绑定银行卡计入详情后短信发送
    public static final String SMS_BANK_VERIFY = "user/verifyBankCode";//验证验证码
    public static final String BIND_BANK = "user/setBank";//绑定银行卡


    /**
     * Shares the action name resetPass with the "Login/" one, but the "user/" prefix makes it a
     * separate path.
     */
    public static final String  userresetPass="user/resetPass";    //修改密码
    public static final String  usersetPass="user/setPass"; //设置密码


    //现金账户
    public static final String CASH_DETEAILS = "Account/settleDetail";//账户详情
    public static final String CASH_BANK = "Account/settleBank";//提现账户
    /**
     * Three constants use a getSettleMoney action: this one under "Account/", getSettleMoney under
     * "SelfWare/" and WarehousegetSettleMoney under "Warehouse/". Only the prefix tells them
     * apart.
     */
    public static final String CASH_GET_MONEY = "Account/getSettleMoney";//获取可提现金额
    public static final String CASH_RECORD = "Account/settleList";//提现记录
    public static final String AccountgetChargeThreshold = "Account/getChargeThreshold";
    //锁定订单金额
    public static final String LOCK_ORDER_AMOUNT = "Account/orderLockList";//锁定订单列表
    public static final String LOCK_ORDER_AMOUNT_DETAILS = "Account/orderLockDetail";//锁定订单列表详情
    //转入转出
    public static final String TRANSFER_LIST = "Account/surplusCharge";//将要转出列表
    public static final String TRANSFER_AGENT = "Account/doCharge";//转给服务商
    public static final String TRANSFER_DETAILS = "Account/doChargeAgent";//服务商转给用户、

    public static final String UserbindWx = "User/bindWx";//用户绑定微信


    //店铺列表
    public static final String STORE_LIST = "Agent/shoplist";//姓名列表
    public static final String preShopLists = "Agent/preShopLists";//模糊列表
    public static final String fuzzyShoplist = "Agent/fuzzyShoplist "; //模糊列表
    public static final String STORE_UNACCET = "Agent/unaccept";//未审核店铺
    public static final String STORE_ACCEPT = "Agent/acceptShop";//同意审核

    public static final String STORE_DETAILS = "Agent/unacceptShopDetail";//店铺详情
    public static final String STORE_REFUSE = "Agent/refuseShop";//拒绝审核
    public static final String UPGRADE_ACCEPT = "Agent/acceptUpgrade";//同意升级
    public static final String UPGRADE_DETAILS = "Agent/upgradeDetail";//升级详情
    public static final String UPGRADE_REFUSE = "Agent/refuseUpgrade";//拒绝升级
    public static final String UPLOAD_IMAGE = "img/upload";//上传图片

    //用户信息
    public static final String PERSON_INFO = "Agent/info";//个人信息
    public static final String PERSON_INFO_EDIT = "Agent/editAgentInfo";//编辑

    //代理人信息
    public static final String AGENT_REFRESH = "Agent/refresh";//刷新

    /**
     * Holds the same "Agent/editShopInfo" string as STORE_EDIT_INFO; changing one does not change
     * the other.
     */
    public static final String editShopInfo="Agent/editShopInfo";

    public static final String getAgentachievement="Agent/getAgentachievement";             //获取业绩
    public static final String getAgentachievementByDay="Agent/getAgentachievementByDay";             //获取业绩

    public static final String AGENT = "Agent/index";//店铺
    public static final String AGENT_BINGD_DETAILS = "Agent/bindChargeDetail";//升级详情
    /**
     * Holds the same "Agent/openshop" string as YIJIANKAID, so both names lead to one path.
     */
    public static final String AGENT_OPEN_SHOP = "Agent/openshop";//成为服务商
    /**
     * Uses a lowercase "agent/" prefix, as do the bind and share paths below it, while most other
     * agent paths use "Agent/"; the two spellings are different strings.
     */
    public static final String AGENT_BIND_PAY = "agent/bindpay";//绑定下级搜索
    public static final String AGENT_BIND_PAY_WAY = "agent/binddopay";//绑定下级支付方式取

    /**
     * COUPON_LIST and COUPON_LIST_NEW are under "Account/", not "Coupon/", and differ only in
     * their action names, card and cardlist.
     */
    public static final String COUPON_LIST = "Account/card";
    public static final String COUPON_LIST_NEW = "Account/cardlist";
    public static final String couponCard= "Coupon/couponCard";                 //兑换卡片
    public static final String  couponexchageCard="Coupon/exchageCard";        //兑换卡号


    public static final String  agreement_realname="Agent/agreement_realname";     //check实名认证协议
    public static final String agreement_on = "Agent/agreement_on";
    /**
     * Despite the Agent in its name, the value sits under "Sys/", while agreement_on holds the
     * "Agent/" version of the same action.
     */
    public static final String Agentagreement_on = "Sys/agreement_on";
    public static final String get_need_agreement = "Agent/get_need_agreement";
    public static final String AgentshowTradeAgreement = "Agent/showTradeAgreement";


    public static final String AGENT_BIND_TRANSFER = "agent/binddoCharge";//绑定公司划拨
    public static final String AGENT_BIND_TRANSFER_INFO = "agent/binddochargeAgent";//提交
    public static final String AGENT_BIND_PAY_QUERY = "Payment/BindChargeQuery";//支付结果
    public static final String EDIT_INFO = "Agent/editinfo";//编辑个人信息
    /**
     * Several payment-method paths share the getPayWay action under different prefixes: "Payment/"
     * here, plus "Examine/" and "Giftpayment/". LIVE_PAY_WAY spells it "getPayway" under "Live/",
     * so pick the constant for the right flow.
     */
    public static final String PAY_MENT = "Payment/getPayWay";//获取支付方式
    public static final String AGENT_bindVip = "Agent/bindVipQr";//服务商二维码图片
    public static final String SHARE_BIND_DATA = "agent/bindLevels";
    public static final String SHARE_GET_QR_CODE = "agent/bindQrcode";
    public static final String SHARE_bindUrl = "agent/bindUrl";
    public static final String RECHARGE = "charge/pay";//钱包充值

    /**
     * Same action name as shopGrouplist but under "Im/", so it is a different path.
     */
    public static final String ImshopGrouplist="Im/shopGrouplist";
    public static final String ArbitrarySub="Arbitrary/sub";    //申请仲裁
    public static final String Servicesub="Service/sub";    //申请服务

    public static final String Imshoplist="Im/shoplist";

    public static final String SELF_OREDER_LIST="SelfWare/lists";  //提货产品

    public static final String  WAREHOUSE_MERGE_SPLIT_CSLCU="warehouse/splitMergeCalcu";  //合并处理
    public static final String  WAREHOUSE_MERGE_SPLIT_DETAIL="warehouse/getMergeSplitDetail";  //合并处理
    public static final String WAREHOUSE_MERGE = "warehouse/merge";
    public static final String WAREHOUSE_SPLIT = "warehouse/split";

    public static final String ORDER_ADDRESS="Order/orderAddress";//编辑订单地址
    public static final String  ORDER_RECEIPT="Order/extendreceipt";    //自提延长
    public static final String  deliverySet="SelfWare/deliverySet";
    public static final String  ExaminewarehouseShortage="Examine/warehouseShortage";
    public static final String  ExamineselfDelivery="Examine/selfDelivery";
    public static final String  AgreeOrderExamine="Examine/agreeOrderExamine";
    public static final String  DisagreeOrderExamine="Examine/disagreeOrderExamine";
    public static final String ExamineList = "Examine/lists";
    public static final String ExamineDetail = "Examine/detail";
    public static final String ExamineList_detailPas = "Examine/detailPas";
    public static final String ExamineSubdetail = "Examine/subdetail";
    public static final String ORDER_ADDRESS_EDIT="Order/editaddress";//编辑订单地址
    public static final String  getOrderExamineStatus="Examine/getOrderExamineStatus";//是否审核中

    public static final String getLevels="Agent/getLevels";//日志流

    /**
     * Same string as PERSON_INFO ("Agent/info"), kept as a separate constant under a
     * payment-related name.
     */
    public static final String PAY_MENT_AGENT_INFO = "Agent/info";//代理人信息

    public static final String  getLiveInfo="Live/getLiveInfo";         //直播获取地址
    public final static String SELF_OREDER_DETAILS = "SelfWare/orderDetail";//订单详情

    /**
     * Ends with a slash, so text added straight onto it becomes a further path segment; for
     * example, appending 42 gives "SelfWare/settleList/42".
     */
    public final static String SETTLE_RECORD = "SelfWare/settleList/";//提现详情

    /**
     * Ends with a slash, unlike LOGISTICS_INFO below it, so the two are joined to further text in
     * different ways.
     */
    public final static String LOGISTICS_LIST = "order/deliveryList/";//物流跟踪列表
    public final static String LOGISTICS_INFO = "order/deliveryTrace";//物流跟踪信息

    public final static String STORE_EDIT_INFO = "Agent/editShopInfo";//编辑资料

    public final static String ORDER_PLACE = "order/inorder";//立即下单获取订单二维码
    public final static String ORDER_CONFIRM = "order/orderConfirm";//立即下单
    public final static String ORDER_PLACE_CONFIRM = "order/confirm";//确认下单订单
    public final static String ORDER_LIST = "order/lists";//订单列表
    public final static String ORDER_DETAILS = "order/orderDetail";//订单详情
    public final static String ORDER_CLOSE = "order/closeOrder";//关闭订单
    public final static String ORDER_REMIND = "order/remindExamine";//提醒审核

    public final static String PAY_EXAMINE = "Examine/subOrder";//马上结算
    public final static String PAY_EXAMINE_MENT = "Examine/getPayWay";//获取支付方式
    /**
     * PAY_MENT_CASH and Giftpaymentsuboffline share the suboffline action under "Payment/" and
     * "Giftpayment/".
     */
    public final static String PAY_MENT_CASH = "Payment/suboffline";//现金支付
    public final static String PAY_MENT_ORDER_QUERY = "Payment/orderQuery";//订单查询
    public final static String PAY_MENT_BALANCE_PAY = "Payment/pay";//支付
    public final static String PAY_MENT_BALANCE_TASETPAY = "Payment/tasterpay";//支付
    public final static String PAY_MENT_VIP_QUERY = "Payment/openvipQuery";//服务商支付结果
    public final static String PAY_MENT_WEB = "agent/openvipPay";//服务商线上支付方式
    public final static String upgradeChargeQuery = "Payment/upgradeChargeQuery";



    public final static String PAY_MENT_BALANCE_SUBSURPLUS="Payment/subSurplus";   //直接使用积分不足抵扣

    public final static String PAY_MENT_GIFT = "Giftpayment/getPayWay";//获取支付方式
    /**
     * Same dopay action as PAYMENT_INFO, but this one is under "Giftpayment/" and that one under
     * "Payment/".
     */
    public final static String PAY_MENT_GIFT_INFO = "Giftpayment/dopay";//获取支付码
    public final static String Giftpaymentsuboffline = "Giftpayment/suboffline";
    //自提仓
    public static final String Warehouse = "Warehouse/account";          //自提仓

    public static final String getSettleMoney = "SelfWare/getSettleMoney";              //读取待提币

    public static final String WarehousegetWarehouseAccout="Warehouse/getWarehouseAccout";  //获取自提仓 佣金
    public static final String WarehousesettleBank="Warehouse/settleBank";                  //佣金提现  去银行卡
    public static final String WarehousesettleBankDetail="Warehouse/settleBankDetail";      //佣金提现  银行卡详情
    /**
     * Same action as SelfWarecommisionTransferSurplus, but this one is under "Warehouse/" and that
     * one under "SelfWare/".
     */
    public static final String WarehousecommisionTransferSurplus="Warehouse/commisionTransferSurplus";  //佣金转现金
    public static final String WarehousesettleBankList="Warehouse/settleBankList";    //今日记录


    public static final String WarehousewarehouseUnsettleCommsionDetail = "Warehouse/warehouseUnsettleCommsionDetail";      //佣金未转出详情
    public static final String WarehousewarehouseRecordDetail="Warehouse/warehouseRecordDetail";                             //发货与未发货详情


    //消息中心
    public final static String MSG_CENTER = "msg/index";
    public final static String MSG_LIST = "msg/lists";//消息列表
    public final static String msgcenter = "msg/center";         //消息首页
    public final static String MSG_MARK = "msg/markSee";//标记处理
    public final static String IM_CREARE_TEAM = "im/createTeam";//创建群
    public final static String IM_ADD_CREATE = "im/addFriends";//添加好友
    public final static String msgaddteam = "im/addteam";//加入群聊
    /**
     * Ends with a slash, so appending text such as an identifier gives a deeper path, for example
     * "im/getGroupQrcode/7".
     */
    public final static String GROUP_QR_LINK = "im/getGroupQrcode/";//群二维码

    //公用接口
    public final static String UPDATE_VERSION = "sys/getAdroidVersion";//版本更新
    /**
     * GetConf and sysgetconf differ only in the letter case of "getConf" and "getconf". They are
     * different strings, so any exact string match treats them as two paths.
     */
    public final static String GetConf = "sys/getConf";//获取配置
    /**
     * Uses a capitalised "Sys/" prefix, while GetConf and UPDATE_VERSION use "sys/".
     */
    public static final String getMobileRegion = "Sys/getMobileRegion"; //获取城市
    /**
     * Separate from getRedbag: both sit under "Coupon/", but the action names differ.
     */
    public static final String getAllRegbag = "Coupon/getAllRegbag";

    public static final String aboutGinger="sys/aboutGinger";       //关于姜先生
    public static final String antifake="antifake/queryResult";     //防伪验证

    public static final String DATA_VISITORE_STATIC = "data/viewStatics";//访问接口
    public static final String DATA_ORDER_STATIC = "data/orderStatics";//按订单数据
    //个人中心
    public static final String GIFT_CREATE = "Gift/createPlan";//积分转赠二维码
    public static final String giftDetail = "Gift/detail";
    public static final String giftDel = "Gift/del";
    public static final String mySendLists = "Gift/mySendLists";
    public static final String GiftmyReceiveList = "Gift/myReceiveList";
    public static final String GiftorderDetail = "Gift/orderDetail";
    public static final String BINDING_PHONE_CODE = "Agent/bindMobileCode";//获取绑定此手机号验证码
    public static final String BINDING_PHONE = "Agent/setMobile";//绑定手机号
    public static final String YIJIANKAID = "Agent/openshop";//一键开店

    //售后
    public static final String AFTER_SALE_LIST = "Aftersale/lists";
    /**
     * AFTER_SALE_DETAILS and AFTER_SALE_CONFIRM end with a slash, while AFTER_SALE_LIST and
     * AFTER_SALE_SUBMIT do not; appending 5 to the details path gives "Aftersale/detail/5".
     */
    public static final String AFTER_SALE_DETAILS = "Aftersale/detail/";
    public static final String AFTER_SALE_CONFIRM = "Aftersale/confirm/";
    public static final String AFTER_SALE_SUBMIT = "Aftersale/sub";

    //产品直接预定
    public static final String ADD_MORE_CART = "Shopcart/addGoodsToCart";
    //预下单
    public static final String ADD_CHECK_GOODS = "Shopcart/checkGoods";

    //提货仓转本地仓
    public static final String SelfWaregetTransferMoney = "SelfWare/getTransferMoney";  //获取可转出金额
    public static final String SelfWarecommisionTransferSurplus = "SelfWare/commisionTransferSurplus";  //进入现金池

    /**
     * The auto paths here use a lowercase "auto/" prefix, while Autoupgrade, AutodoCharge and
     * AutodochargeAgent use "Auto/"; the two spellings are distinct strings.
     */
    public static final String autodetail = "auto/detail";

    public static final String autochargeBank = "auto/chargeBank";// 自动充值

    public static final String autopay= "auto/pay";//立即支付
    public static final String autodopay= "auto/dopay";//立即支付
    public static final String Autolists="auto/lists";                    //自动下单列表



    //自提仓转赠
    public static final String SelfWare="SelfWare/account";                                  //自提仓账户
    public static final String SelfWaredetailedList="SelfWare/detailedList";                 //获取提货订单列表
    public static final String SelfWaredeliveryRecord="SelfWare/deliveryRecord";             //转出记录
    public static final String SelfWaresettleBank="SelfWare/settleBank";
    public static final String settleBankDetail="SelfWare/settleBankDetail";    //兑出记录详情
    public static final String settleDetail="SelfWare/settleDetail";
    public static final String SelfWaresettleBankList="SelfWare/settleBankList";
    public static final String unsettleList="SelfWare/unsettleList";



    //服务商关系
    public static final String agentRelation= "Agent/agentRelation";                 //服务商关系

 //普通仓 仓库发货
    public static final String WAREHOUSE_TAG = "Warehouse/tagBrand";
    public static final String WAREHOUSE_GOODS_LIST = "Warehouse/goodsLists";              //仓库发货产品列表
    public static final String WAREHOUSE_ADD_GOODS_LIST = "Warehouse/replenish";                //以加入产品列表
    public static final String WAREHOUSE_HOME_ORDER_PLACE = "Warehouse/orderOut";                   //获取 订单二维码
    public static final String WAREHOUSE_HOME_ORDER_CONFIRM = "Warehouse/outOrderConfirm";      //订单确认
    /**
     * Holds the same "Warehouse/warehouseRecord" string as WAREHOUSE_OUT_GOING_RECORD; the two
     * constants are still edited separately.
     */
    public static final String warehouseRecord = "Warehouse/warehouseRecord";                      //发货 、自提记录
    public static final String WarehousewareHouseDelivery = "Warehouse/wareHouseDelivery";
    public static final String WarehousegetTransferMoney="Warehouse/getTransferMoney";   //可转出金额
    public static final String WarehousegetSettleMoney="Warehouse/getSettleMoney";     //可提现金额


    //仓库进货
    public static final String WAREHOUSE_ORDER_PLACE="Warehouse/inorder";                   //进货
    public static final String WAREHOUSE_ORDER_CONFIRM="Warehouse/inorderConfirm";          //进货确认
    /**
     * unPaid, incomplete and commission records each come in a list path and a matching Detail
     * path under "Warehouse/"; pair each list with its own Detail constant.
     */
    public static final String unPaidWarehouseRecord="Warehouse/unPaidWarehouseRecord";     //未打款
    public static final String unPaidWarehouseRecordDetail="Warehouse/unPaidWarehouseRecordDetail";
    public static final String incompleteWarehouseRecord="Warehouse/incompleteWarehouseRecord";     //未打完款
    public static final String incompleteWarehouseRecordDetail="Warehouse/incompleteWarehouseRecordDetail";
    public static final String warehouseCommsionDetail="Warehouse/warehouseCommsionDetail";         //已打款
    public static final String warehouseUnsettleCommsionList="Warehouse/warehouseUnsettleCommsionList";
    public static final String WarehousewarehouseCommsionList="Warehouse/warehouseCommsionList";    //已结算

//产品防伪
    public static final String antifakequery="Antifake/query";

    public static final String orderCouponCardList="Coupon/orderCouponCardList";    //扫码使用优惠券
    public static final String couponCardList="Coupon/couponCardList";     //兑换券
    public static final String exchageOrder="Coupon/exchageOrder";         //下单使用

//立即支付

    public static final String PAYMENT_INFO="Payment/dopay";               //调起支付页面  dopay

    public static final String WAREHOUSE_OUT_GOING_RECORD = "Warehouse/warehouseRecord";           //有批次号获取
    public static final String WAREHOUSE_PAY_MENT="Warehouse/getPostFeePayWay";          //邮费支付方式
    public static final String WAREHOUSE_PAY_BANLACE="Warehouse/postfeeSurplusPay";         //邮费钱包支付
    public static final String WAREHOUSE_PAY="Warehouse/postfeeThirdPay";             //邮费 第三方支付

    /**
     * Uses a lowercase "payment/" prefix, while the other payment paths use "Payment/".
     */
    public static final String WAREHOUSE_PAY_QUERY = "payment/postFeeQuery";

    public static final String  ServiceProblemList="Service/ProblemList";         //服务类型
    public static final String sysgetconf="sys/getconf";
    public static final String checkALLGoods="Shopcart/checkALLGoods";

    public static final String Tracelists="Trace/lists";             //退款列表
    public static final String Tracedetail="Trace/detail";             //退款细节
    public static final String Tracesub="Trace/sub";             //申请退款
    public static final String Aftersalepump="Aftersale/pump";


    /**
     * Sits under "Trace/" along with the refund paths above it, not under "Aftersale/".
     */
    public static final String recordList="Trace/getQueryList";             //退货信息

    public static final String  Autoupgrade="Auto/upgrade";   //自动下单
    public static final String  AutodoCharge="Auto/doCharge";   //自动下单
    public static final String BusinessgetLisence="Business/getLisence";
    public static final String BusinessSetLisence="Business/setLisence";

    public static final String AutodochargeAgent="Auto/dochargeAgent";   //充值

    public static final String LIVE_YUYUE_LIVE="Live/subscribeLive";  //预约直播

    /**
     * Differs from LIVE_ADD_STUDY_READ only in case ("Live/" and "live/") and in the trailing
     * slash, so the two are different strings.
     */
    public static final String LIVE_ADDLIVE="Live/addLiveStudy/";       ///新增观看数
    public static final String LIVE_VOD_CATEGORY="Live/vodSubCate";    ///获取精品二级分类

    public static final String LIVE_VOD_LIST="Live/vodlist";    ///精品列表
    /**
     * Holds the same "Live/index" string as Liveindex; both names lead to one path.
     */
    public static final String LIVE_INDEX="Live/index";            //直播首页
    public static final String LIVE_ALL_LIST="Live/liveList";       //新增条数加载。
    public static final String LIVE_INDEX_VODLIST="live/indexVodList";           //随机精品视频
    public static final String LIVE_PLAYER="Live/vodDetail";    //播放详情


    /**
     * LIVE_COMMENTS_LIST and LIVE_COMMENTS_SEND both end with a slash, so text appended to either
     * lands as an extra path segment.
     */
    public static final String LIVE_COMMENTS_LIST="live/vodCommentList/";   //评论列表
    public static final String LIVE_COMMENTS_SEND="live/comment/";   //发送评论

    public static final String LIVE_ADD_STUDY="live/addStudyTime";   //停止时间
    public static final String LIVE_ADD_STUDY_READ="live/addLiveStudy";   //停止时间

    /**
     * Ends with a slash, so appending text such as 12 gives "live/updateVodDuration/12".
     */
    public static final String LIVE_UPDATEVOD_TIME="live/updateVodDuration/";   //动态存课时。

    public static final String LIVE_CLASSTEST_RESULT="live/seeClassTestResult";    ///查看测试记录

    public static final String LIVE_RECOMMEND_LIST="live/relateVodList/";    ///相关视频列表

    /**
     * LIVE_GET_PAYWAY points at the liveDopay action, while LIVE_PAY_WAY points at getPayway; both
     * are under "Live/".
     */
    public static final String LIVE_GET_PAYWAY="Live/liveDopay";    ///获取支付详情
    public static final String LIVE_PAY_WAY="Live/getPayway";    ///获取支付方式

    public static final String  LIVE_PAY_STATUS="live/getLivePayDoneStatus";    ///获取支付详情

    public static final String  LIVE_GOLD_COIN="live/goldCoinChange";    ///金币变动

    /**
     * Under "Payment/", not "Live/", and ends with a slash, so text appended to it becomes a
     * further path segment.
     */
    public static final String LIVE_PAY_QUERY="Payment/liveOrderQuery/";         //支付状态

    public static final String  ORDER_SVIP_LIST="Order/svipOrder";
    public static final String  LIVE_GET_LIVEDETAILS="Live/getLiveDetail";
    public static final String  livegetClassTest="Live/getClassTest";

    public static final String MaterialgetMaterialList="Material/getMaterialList";                //获取列表
    public static final String Materiallists="Material/lists";
    public static final String LivegetSign="Live/getSign";
    public static final String LivegetUserId="Live/getUserId";
    public static final String LiveseeRightAnswer="Live/seeRightAnswer";
    public static final String Liveindex="Live/index";
    public static final String LivesignIn="Live/signIn";
    public static final String LiveuserCenter="Live/userCenter";
    /**
     * The Service and Arbitrary families each have pump, detail, dialog and lists actions, so only
     * the prefix tells a Service path from an Arbitrary one.
     */
    public static final String ServicePump= "Service/pump";
    public static final String ServiceDetail="Service/detail";
    public static final String ServiceDialog="Service/dialog";
    public static final String ServiceList="Service/lists";
    public static final String ArbitraryPump= "Arbitrary/pump";
    public static final String ArbitraryList= "Arbitrary/lists";
    public static final String ArbitraryDetail="Arbitrary/detail";
    public static final String ArbitraryDialog="Arbitrary/dialog";
    /**
     * Despite the Arbitrary in its name, the value is under "Aftersale/", so it does not belong to
     * the Arbitrary family.
     */
    public static final String ArbitraryAftersale="Aftersale/dialog";

    public static final String LiveanswerClassTest="Live/answerClassTest";
    public static final String LivedelStudyClass="Live/delStudyClass";
    /**
     * Uses the lowercase "auto/" prefix, like autopay and Autolists.
     */
    public static final String Autousubmit="auto/submit";

    /**
     * livestudyClasses and liveorderedClasses use the lowercase "live/" prefix, like the
     * study-time paths above.
     */
    public static final String livestudyClasses="live/studyClasses";
    public static final String liveorderedClasses="live/orderedClasses";

}
