/*
 * Collects the server base URL, its bare host name and the relative paths of the HTTP endpoints
 * the app calls, as string constants grouped by feature with short labels. Most paths carry no
 * leading slash, and BASE_URL ends with one, so joining the two gives a full address. A few
 * entries are not paths at all, such as a charset name and a parameter key. Nothing here is
 * computed: every value is a compile-time constant that Java copies into the code that reads it.
 */
package net.ellazo;

/**
 * API 接口地址
 */
public class ApiEndpoints {
        public static final String BASE_URL = "http://api.example/";
        /**
         * The host part of BASE_URL with no scheme or slash; the two must be edited together to
         * stay in step.
         */
        public static final String HOST = "api.example";

    /**
     * Most paths below start with a lowercase app/ segment, while other groups use prefixes such
     * as mall/, ugroup/, Shopping/, Public/ or Appclassdata/.
     */
    public static final String INDEX = "app/index";//首页开关
    public static final String LOGIN = "app/login";//登录
    /**
     * A separate path from LOGIN despite the shared label, so the two cannot stand in for each
     * other.
     */
    public static final String LOGIN2 = "app/login2";//登录
    public static final String ENTER = "app/enter";//企业登录
    public static final String PCODE = "app/pcode";//验证码发送
    public static final String CODE_VERIFICATION = "app/code_verification";//验证码核对
    public static final String REGISTER = "app/registered";//注册
    public static final String FORGOT_PWD = "app/forgot_pwd";//忘记密码
    public static final String ADDRESS = "app/address";//地址库
    /**
     * Same string as LOGIN, so both names reach one endpoint, yet editing one constant leaves the
     * other unchanged.
     */
    public static final String LOGIN_ALIAS = "app/login";//极光标别名
    public static final String MEMBER_FOLLOW = "app/Member/follow";//一键关注
    public static final String COUNTRY = "app/country";//国家区号
    public static final String NEW_WX_LOGIN = "app/newwxlogin";//新微信登录
    public static final String WX_LOGIN = "app/wxlogin";//微信注册
    public static final String APP_MODEL_V2 = "app/get_app_modelv2";//型号选择
    /**
     * Begins with a slash, unlike most entries here; GET_OSS and RENEW_ORDER below share this
     * form.
     */
    public static final String INTERNET_TYPE = "/app/internet_type";//续费套餐
    public static final String MODEL_BY_BATTERY = "app/get_model_new_by_battery";//型号选择-根据包装搜索

    public static final String GET_BOTTLE = "app/getBottle";//获取可回收瓶盖
    public static final String GET_REFINED_OIL = "app/getRefinedOil";//获取可兑换燃油
    public static final String GET_APP_INFO = "app/get_app_info";//首页广播通知
    public static final String GET_NOTICE = "app/getnotice";
    public static final String GET_SHOP_INFO = "app/member/get_shop_info";//获取店铺信息
    public static final String GET_SERVICE_INFO = "app/member/get_service_info";//获取服务商信息

    public static final String USER_MONEY_LOG = "app/usermoney_log";//账户管理列表
    public static final String BANK_CARD = "app/bank_card";//银行卡管理
    public static final String GOLD_LOG = "app/gold_log";//升级燃油
    public static final String XX = "app/xx";//从其他页面返回东一页面
    public static final String WITHDRAW = "app/withdraw";//提现

    public static final String APP_UPDATE = "app/appupdate";//APP更新
    /**
     * Path segments keep their case and URL paths compare case-sensitively, so Public here and
     * public would name different paths.
     */
    public static final String SYS_SETTINGS = "app/Public/sys_settings";//系统设置开关

    public static final String DEL_MEMBER_ORDER = "app/del_member_order";//用户-订单列表-删除按钮
    public static final String END_ORDER = "app/endorder";//查看金额


    public static final String HOT_GOODS = "app/hotgoods";//热门商品

    //商城分类
    public static final String MALL_CLASS_TAB = "mall/classtab";//分类选项卡
    /**
     * The mall group uses a mall/ prefix rather than app/; MALL_CLASS_TAB and CLASS_TAB share the
     * last segment but are different endpoints.
     */
    public static final String MALL_HELP_CLASS = "mall/helpclass";//帮助
    public static final String MALL_GOODS_LIST = "mall/goods_list";//分类项目列表
    public static final String MALL_HELP_SEARCH = "mall/helpsearch";//帮助搜索
    public static final String MALL_HELP_DETAILS = "mall/helpdetails";
    public static final String MALL_FEEDBACK_CLASS = "mall/feedbackclass";
    public static final String MALL_FEEDBACK = "mall/feedback";
    public static final String MALL_HOT_LIST = "mall/hotlist";//热门列表

    public static final String CLASS_TAB = "app/classtab";//分类选项卡
    public static final String CATEGORY = "app/category";//博客分类
    public static final String POST = "app/post";//博客文章列表
    public static final String DETAILS_LIST = "app/deatails_list";//详情列表展开
    /**
     * Has no app/ prefix, so it resolves directly under BASE_URL, as do the Shop/, Shopping/ and
     * Appclassdata/ entries.
     */
    public static final String PUBLIC_UPDATE = "Public/update";//分享次数和浏览量

    public static final String AD_PIC = "app/adpic";//广告图片
    //首页
    public static final String HOT_CITY = "app/hotcity";//热门城市
    /**
     * Shares the Appclassdata/ prefix with DEVICE_TYPE further down.
     */
    public static final String NEAREST_TYPE = "Appclassdata/typecode";
    public static final String CHECK_DUSTBIN = "app/check_dustbin";
    //新闻
    public static final String SHOP_BRAND="Shop/brand";//品牌广告
    public static final String INDEX_NEWS="app/Index/News";//新闻分类
    public static final String MYTHE="app/mythe";//我的阅读
    public static final String FAVORITE="app/favorite";//我的收藏
    //店铺
    public static final String DO_FAVOUR = "app/do_favour";//点赞/取消
    public static final String SHOP_CUSTOM="app/Shop/custom";//一对一定制
    public static final String NEARBY_SHOPS="app/Shop/nearby_shops";//附近店铺
    //圈子
    public static final String FOLLOW="app/follow";//圈子_关注
    public static final String DO_FOLLOW="app/do_follow";//关注/取消
    public static final String DEL_POST = "app/del_post";//删除圈子文章
    //商品详情
    public static final String GOODS_DETAILS = "Shopping/goods_details";//商品详情
    /**
     * PAYMENT, PAYMENT_PAY and PAY are three distinct paths under different prefixes, so each
     * payment step needs its own constant.
     */
    public static final String PAYMENT="app/payment";//提交用户免费预定
    public static final String PAYMENT_PAY="app/Payment/pay";//提交用户支付预定
    public static final String PAY="Shopping/pay";//提交用户支付
    public static final String COMMENT_GOODS="Shopping/comment_goods";//提交评论
    //收藏
    public static final String DO_REVIEWS="app/do_reviews";//点赞/取消
    //服务单
    public static final String SERVICE_ORDER="app/service_order";
    /**
     * The service order paths are spread over app/, app/Member/ and app/Order/, so each has to be
     * taken as written rather than built from a shared prefix.
     */
    public static final String SERVICE_ORDER_DESC="app/Member/service_order_desc";
    /**
     * Not the same as SERVICE_ORDER_EDIT below, which is app/service_order_edit with no Order
     * segment.
     */
    public static final String ORDER_SERVICE_ORDER_EDIT="app/Order/service_order_edit";
    public static final String ORDER_SUBJOIN="app/Order/subjoin";//再次邀请
    //组织架构
    public static final String SALES_TEAM="app/Member/sales_team";
    public static final String REPAIR="app/repair";
    public static final String CHECK_PWD="app/check_pwd";
    public static final String SEE_STATE="app/see_state";
    public static final String DEVICE="app/device";
    //点评
    public static final String ORDER_COMMENTS="app/order_comments";
    public static final String COMMENT_DETAILS="app/comment_details";
    public static final String WX_EVALUATION="app/wx_evaluation";
    //提交结束点评
    public static final String DEVICE_SUB="app/device_sub";
    //扫码绑定跳转的页面
    public static final String REVIEWS="app/reviews";
    //用户签到
    public static final String QR_CODE="app/Public/qrcode";
    public static final String SEL_ORDER="app/sel_order";
    public static final String ORDER_DETAILS="app/order_details";
    public static final String CHECK_ORDER="app/check_order";
    public static final String SEL_USER="app/sel_user";
    public static final String USER_LON_LAT="app/userlonlat";

    /**
     * Not an endpoint: a charset name kept among the paths.
     */
    public static final String CHARSET = "UTF-8";//简写编码
    public static final String ABC_INDEX = "abc/index";//拖拽底部菜单列表
    /**
     * Not a path either; the value is the bare string uid.
     */
    public static final String UID_KEY = "uid";//用户ID

    public static final String UP_MEMBER = "app/upmember";//修改会员信息
    //维修
    public static final String REPAIR_ORDER_DETAILS = "app/repair_order_details";
    public static final String REPAIR_ORDER_PAY = "Shopping/repair_order_pay";
    public static final String ORDER_EDIT = "app/order_edit";//撤销设备
    /**
     * Lowercase shopping here and in PAY_TWO, while GOODS_DETAILS, PAY, COMMENT_GOODS and
     * REPAIR_ORDER_PAY use Shopping; with case-sensitive paths these prefixes are not
     * interchangeable.
     */
    public static final String WX_TWO_PAY = "shopping/wxtwo_pay";//维修提交支付
    public static final String PAY_TWO = "shopping/paytwo";//微信支付头款成功接口

    public static final String GET_DEVICE_LOG = "app/get_device_log";//添加安装图片


    //畅售区域
    public static final String IS_MASTER = "app/ismaster";
    public static final String CSS_COLOR = "app/get_css_color";
    public static final String DEVICE_PROJECT = "app/deviceroject";//设备项目
    public static final String PROJECT_LIST = "app/projectlist";//项目列表
    public static final String AREA_PRICE = "app/area_price";//区域城市
    public static final String SAVE_PROJECT = "app/saveproject";//保存的or新建
    public static final String ADD_PROJECT = "app/addproject";//添加项目
    public static final String PROJECT_DETAILS = "app/projectdetails";//项目详情

    public static final String PROJECT_ADD_USER = "app/project_adduser";//新增关联人
    public static final String PROJECT_DEL_USER = "app/project_deluser";//删除关联人
    public static final String PUBLISH_MAINTENANCE = "app/publish_maintenance";//保存并发布
    /**
     * Sits under ugroup/ with the device group paths that follow, not under app/.
     */
    public static final String EDIT_DEVICE = "ugroup/edit_device";//编辑设备

    /**
     * The group and area paths come in read and edit pairs, each edit path adding an edit_ prefix
     * to the last segment.
     */
    public static final String GET_UDEVICE_GROUP = "ugroup/get_udevice_group";//设备列表分组
    public static final String EDIT_UDEVICE_GROUP = "ugroup/edit_udevice_group";
    public static final String UDEVICE_GROUP_AREA = "ugroup/udevice_group_area";//设备列表区域
    public static final String EDIT_UDEVICE_GROUP_AREA = "ugroup/edit_udevice_group_area";

    public static final String DEVICE_TYPE = "Appclassdata/device_type";//首页数据选择器数据

    public static final String SET_BLUETOOTH_DEVICE = "app/set_bluetooth_device";//蓝牙添加数据
    public static final String BLUETOOTH_DEVICE = "app/bluetooth_device";//蓝牙拉去数据
    public static final String DEL_BLUETOOTH_DEVICE = "app/del_bluetooth_device";//蓝牙删除数据

    public static final String SERVICE_ORDER_EDIT = "app/service_order_edit";
    public static final String FAULT_LIST = "app/fault_list";//故障列表
    public static final String FAULT_SAVE = "app/fault_save";//故障保存数据、

    public static  final String SEND_LOG="app/send_log";//灌装记录
    public static  final String DEL_SEND_LOG="app/del_send_log";//删除灌装记录

    public static final String CANCEL_LOGOUT = "app/cancel_logout";//取消注销
    public static final String DEL_REPAIR_ORDER = "app/del_repair_order";//删除维修单
    public static final String DEL_ORDER = "app/del_order";//维修单取消
    public static final String LOGOUT_LOG = "app/logout_log";//注销记录
    public static final String LOGOUT = "app/logout";//个人注销

    /**
     * Starts with a slash like INTERNET_TYPE, so anything joining it to BASE_URL sees a leading
     * slash here but not on most neighbours.
     */
    public static final String GET_OSS = "/app/getoss";//阿里云
    public static final String RENEW_ORDER = "/app/renew_order";//备电续费
    /**
     * The last endpoint; every path in this class is a plain string, so no change here is checked
     * until a request runs.
     */
    public static final String GET_DEVICE_LIVE = "app/get_device_live";//获取设备在线状态
}
