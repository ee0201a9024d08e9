/*
 * Holds the app's shared settings in one place: server endpoint URLs, user-facing error strings,
 * paging and image-size limits, request codes, durations in seconds, and the preference keys
 * grouped in the nested SHARE class. Every endpoint is built once, when the class is initialized,
 * by appending a relative path to the server base held in domins. That base comes from the
 * youha.server system property, so the property must be set before anything touches this class; a
 * later change leaves the URLs unchanged. ToServer, ThirdyLogin and getPhoneInfo build request
 * URLs from these constants at call time. CLIENT_ID is the only non-final field, so it is shared,
 * writable state.
 */
package com.bribera.youha.constant;

import java.net.URLEncoder;

/**
 * 定义一个全局常量
 */
public class Constants {

    /**
     * Picks between the two branches of the ternaries further down (uploadMuFile, uploadFile,
     * images_url). Only uploadMuFile actually differs: it uses the lowercase path
     * "ajaxmufileupload" while this is true. Because the field is final and initialized here, the
     * choice is fixed for the life of the class.
     */
    public static final Boolean debug = true;
    /**
     * 应用的服务器，可用系统属性 youha.server 指定（如 http://127.0.0.1:8080/）
     */
    public static final String domins = System.getProperty("youha.server", "https://www.app-server.example/");

    /**
     * 代码里的地址写着各种主机名，都指同一个服务器：换成 domins，路径不变
     */
    public static String toServer(String url) {
        return url.replaceFirst("^https?://[^/]+/", domins);
    }

    /**
     * 添加评论
     */
    public static final String send_comment = domins + "api/feed/send-comment";
    /**
     * 新评论
     */
    public static final String new_comment = domins + "api/feed/new-comment";
    /**
     * 动态详情
     */
    public static final String feedInfo = domins + "api/feed/feedinfo";
    /**
     * 动态点赞列表
     */
    public static final String list_praise = domins + "api/feed/list-praise";
    /**
     * 添加赞
     */
    public static final String new_praise = domins + "api/feed/new-praise";
    /**
     * 取消赞
     */
    public static final String cancel_praise = domins + "api/feed/cancel-praise";

    /**
     * 新关注
     */
    public static final String add_follow = domins + "api/user/fans/new-follow";
    /**
     * 列表关注
     */
    public static final String LIST_FOLOOW = domins + "api/user/fans/new-list-follow";
    /**
     * 列表取消关注
     */
    public static final String LIST_CANCEL_FOLLOW = domins + "api/user/fans/cancel-list-follow";
    /**
     * 取消关注
     */
    public static final String cancel_follow = domins + "api/user/fans/cancel-follow";
    /**
     * 显示礼物列表
     */
    public static final String gift = domins + "api/gift/list-gift";
    /**
     * 礼物明细列表
     */
    public static final String list_gift = domins + "api/gift/list-giftdetail";
    /**
     * 发送礼物
     */
    public static final String SEND_GIFT = domins+ "api/gift/send-gift";
    /**
     * 接受礼物
     */
    public static final String TRUEGET_GIFT = domins+ "/api/gift/recv-gift";
    /**
     * 收到礼物的消息
     */
    public static final String RECEIVER_GIFT_MSG = domins + "api/gift/recv-gift-msg";
    /**
     * 发动态
     */
    public static final String release = domins + "api/feed/new-feed";
    /**
     * 黄金列表
     */
    public static final String list_gold = domins + "api/gold/list-gold";
    /**
     * 全城
     */
    public static final String wide_city = domins + "api/user/wide-city";
    /**
     * 钱包明细
     */
    public static final String wallet_detail = domins + "api/walletdetail/list-walletdetail";
    /**
     * 评论列表
     */
    public static final String list_comment = domins + "api/feed/list-comment";

    /**
     * 用户游戏列表
     */
    public static final String list_userGame = domins + "api/user/game/get/list-userGame";
    /**
     * 保存女孩图片
     */
    public static final String SAVE_GIRL_PIC = domins + "game/api/save-girlPic";
    /**
     * 收到礼物总数
     */
    public static final String PERSON_GIFT = domins + "api/gift/received-gift-total";
    /**
     * 获取礼物信息
     */
    public static final String NOTIFICATION_GIFT = domins + "api/gift/get-giftinfo";
    /**
     * 动态图片列表
     */
    public static final String feed_image_list = domins + "api/feed/list-feedimg";

    /**
     * 修改头像
     */
    public static final String modity_userIcon = domins + "api/user/editPic";

    /**
     * 修改用户信息
     */
    public static final String modify_userInfo = domins + "api/user/modify-info";

    /**
     * 动态列表
     */
    public static final String feed_list = domins + "api/feed/list-feed";
    /**
     * 我的动态列表
     */
    public static final String my_feed = domins + "api/feed/my-feed";
    /**
     * 在操作中心邀请用户聊天
     */
    public static final String invitation_game = domins + "api/user/game/invitation-game";
    /**
     * 在操作中心开始聊天
     */
    public static final String START_USERGAME = domins + "api/user/game/start-userGame";

    /**
     * 接受聊天
     */
    public static final String ACCEPT_GAME = domins + "api/user/game/accept-game";

    /**
     * 是否再聊天状态
     */
    public static final String IS_GAMEING = domins + "api/user/game/is-gameing";

    /**
     * 桌游的接口
     */
    public static final String get_gameCenter = domins + "api/user/game/get-gameCenter";

    /**
     * 拒绝聊天
     */
    public static final String REFUSE_GAME = domins + "api/user/game/refuse-game";
    /**
     * 获取分享参数
     */
    public static final String GET_SHARE = domins + "api/soft/params";
    /**
     * 删除动态评论
     */
    public static final String DELETE_COMMENT = domins + "api/feed/delete-comment";
    /**
     * 删除桌游
     */
    public static final String DELETE_GAME = domins + "game/api/game-del";
    /**
     * 获取所有消息
     */
    public static final String GET_SYSTEMINFO = domins + "api/message/getSystemInfo";
    /**
     * 更新所有消息
     */
    public static final String UPDATE_ALLINFO = domins + "api/message/updateSysInfo";
    /**
     * 获取系统消息
     */
    public static final String GET_ALLIFNO = domins + "api/message/getSysInfo";
    /**
     * 获取gameID消息
     */
    public static final String GET_GAMEINFO = domins + "api/message/getGameInfo";
    /**
     * 更新gameID消息
     */
    public static final String UPDATE_GAMEINFO = domins + "api/message/updateGameInfo";
    /**
     * 更新GameID游戏信息
     */
    public static final String UPDATE_GAME_ITEMINFO = domins + "api/message/updateGameFlag";
    /**
     * 获取gift消息
     */
    public static final String GET_GIFTINFO = domins + "api/message/getGiftInfo";
    /**
     * 更新gift消息
     */
    public static final String UPDATE_GIFTINFO = domins + "api/message/updateGiftInfo";
    /**
     * 获取pay消息
     */
    public static final String GET_PAYINFO = domins + "api/message/getPayInfo";
    /**
     * 更新pay消息
     */
    public static final String UPDATE_PAYNFO = domins + "api/message/updatePayInfo";
    /**
     * 获取粉丝消息
     */
    public static final String GET_FANSINFO = domins + "api/message/getFansInfo";
    /**
     * 更新粉丝消息
     */
    public static final String UPDATE_FANS_INFO = domins + "api/message/updateFansInfo";


    /**
     * 获取最近联系人信息
     */
    public static final String GET_RECENTINFO = domins + "api/message/getRecentInfo";
    /**
     * 上报地理位置
     */
    public static final String updata_location = domins + "api/user/update-location";
    /**
     * 更新推送token
     */
    public static final String UPDATE_PUSH_TOKEN = domins + "api/user/update-push-token";
    /**
     * 提交聊天消息
     */
    public static final String UPLOAD_CHAT_MESSAR = domins + "api/chat/transMessage";
    /**
     * 取消动态
     */
    public static final String CANCLE_FEED = domins + "api/feed/cancel-feed";
    /**
     * 城市列表
     */
    public static final String list_city = domins + "api/city/list-city";
    /**
     * 充值列表
     */
    public static final String list_recharge = domins + "api/recharge/list-recharge";

    /**
     * 我的粉丝
     */
    public static final String list_userfans = domins + "api/user/fans/list-userfans";

    /**
     * 黄金明细 发送礼物明细
     */
    public static final String list_giftDetail = domins + "api/gift/list-giftdetail";

    /**
     * 礼物详情
     */
    public static final String GIFT_DETAIL = domins + "api/gift/giftdetail";

    /**
     * 提现信息
     */
    public static final String CASH_INFO = domins + "api/user/cashinfo";

    /**
     * 新增身份证信息
     */
    public static final String new_usercard = domins + "api/user/card/new-usercard";

    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD = domins + "api/user/reset-password";
    /**
     * 忘记密码，获取验证码
     */
    public static final String GETCODE = domins + "api/user/getcode";
    /**
     * 微信支付
     */
    public static final String WEIXINPAY_URL = domins + "api/pay/wxpay/weixin-pay";
    /**
     * 投诉用户
     */
    public static final String COMPLAIN_USER = domins + "game/api/complain";

    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD = domins + "api/user/modify-password";
    /**
     * 获取用户信息
     */
    public static final String GET_USERINFO = domins + "api/user/get-userinfo";
    /**
     * 升级标记
     */
    public static final String VERSION_UPDATE = domins + "api/soft/version.do";
    /**
     * 注册完成后设置信息
     */
    public static final String register_replenish = domins + "api/user/register-replenish";
    /**
     * 我的代理
     */
    public static final String MINE_AGENT = domins + "api/user/agent/agent-list";
    /**
     * 店铺代理
     */
    public static final String MINE_AGENT_STORE = domins + "api/user/agent/agent-store-list";
    /**
     * 新的代理
     */
    public static final String MINE_NEW_AGENT = domins + "api/user/agent/new-agent";
    /**
     * 取消代理
     */
    public static final String MINE_NEW_CANCEL_AGENT = domins + "api/user/agent/cancel-agent";
    /**
     * 接收评论信息
     */
    public static final String receive_comment = domins + "api/feed/received-comment";
    /**
     * 网络连接失败
     */
    public static final String noNetwork = "网络连接失败，请检查网络！";
    /**
     * 获取失败
     */
    public static final String tryAgain = "获取失败，请重新尝试！";
    // 分页大小
    public static final int COMMON_PAGESIZE = 10;
    // 登录接口
    public static final String LOGIN = domins + "api/user/login";
    /**
     * A bare file name, not joined with domins, so it is not an endpoint like the entries around
     * it.
     */
    public static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * 上传多文件文件
     */
    public static final String uploadMuFile = debug ? domins + "api/common/ajaxmufileupload"
            : domins + "api/common/ajaxMufileupload";
    /**
     * 上传单文件文件
     */
    public static final String uploadFile = debug ? domins + "api/common/ajaxfileupload"
            : domins + "api/common/ajaxfileupload";
    /**
     * 图片地址
     */
    public static final String images_url = debug ? "http://img.test.app-server.example/yoha/file/"
            : "http://img.test.app-server.example/yoha/file/";
    /**
     * user Info
     */
    public static final String user_info = domins + "api/user/info";
    /**
     * 注册
     */
    public static final String REGISTER = domins + "api/user/register";
    /**
     * 游戏地图
     */
    public static final String GAME_MAP = domins + "api/map/mapList";
    /**
     * 同城
     */
    public static final String SAME_CITY = domins + "api/map/userList";
    /**
     * 获取个人信息
     */
    public static final String GET_USER_INFO = domins + "api/user/info";
    /**
     * 根据手机号查询用户信息
     */
    public static final String PHONE_USERINFO = domins + "api/user/phoneUserInfo";
    /**
     * 每次拉取多少张图片
     */
    public static final int PICTURE_COUNT_PER_LOAD = 30;
    /**
     * 服务器存取图片最大数量
     */
    public static final int PICTURE_TOTAL_COUNT = 10000;
    /**
     * 最多可以有多少个列
     */
    public static final int COLUMN_COUNT = 2;
    /**
     * APP自身的个人信息文件名
     */
    public static final String APP_PER = "ChatUserInfo";
    /**
     * 保存图片成功
     */
    public static final int SAVE_PIC_SUCCESS = 1;
    /**
     * 保存图片失败
     */
    public static final int SAVE_PIC_FAILURE = 0;
    /**
     * 保存图片广播
     */
    public static final int SAVE_PIC = 2;
    /**
     * 客户端ID
     */
    public static String CLIENT_ID = "";
    /**
     * 图片压缩宽的最大值
     */
    public static final int MAX_WIDTH = 640;
    /**
     * 图片压缩高的最大值
     */
    public static final int MAX_HEIGHT = 1000;
    /**
     * 消息延迟
     **/
    public static final int MESSAGE_DELAY = 200;
    /**
     * 上传图片分辨率的最小值
     **/
    public static final Integer MIN_IMAGE_SIZE = 200000;
    /**
     * 上传大图分辨率的最小值
     **/
    public static final Integer MIN_IMAGE_SIZE_BIG = 1000000;
    /**
     * Handler处理的what
     **/
    public static final int HANDLER_WHAT = 1;
    /**
     * 拍照
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * 选取图片
     */
    public static final int IMAGE_SELECT = 2;
    /**
     * 裁剪
     */
    public static final int REQUESTCODE_CUTTING = 4;
    /**
     * 设置获取从第几条记录开始数据默认为0
     */
    public static final int startIndex = 0;
    /**
     * 页码
     */
    public static final int pageNumber = 1;
    /**
     * 设置分页数据pageSize
     */
    public static final int pageSize = 10;
    /**
     * 时间长度（秒）
     */
    public static final int seconds_of_15days = 15 * 24 * 60 * 60;
    /**
     * A month is counted as 30 days here and in the two lines below: 30 * 86400 = 2,592,000.
     */
    public static final int seconds_of_30days = 30 * 24 * 60 * 60;
    /**
     * 6 * 30 days = 180 days, which is 15,552,000 seconds.
     */
    public static final int seconds_of_6months = 6 * 30 * 24 * 60 * 60;
    /**
     * A "year" here is 12 * 30 = 360 days, which is 31,104,000 seconds. That is five days short of
     * a calendar year, and it fits easily in an int, whose limit is about 2.1 billion.
     */
    public static final int seconds_of_1year = 12 * 30 * 24 * 60 * 60;
    /**
     * 30 * 60 = 1,800 seconds. All of these products are compile-time int constants, so no
     * overflow check happens at runtime.
     */
    public static final int seconds_of_30minutes = 30 * 60;
    /**
     * 3,600 seconds.
     */
    public static final int seconds_of_1hour = 60 * 60;
    /**
     * 86,400 seconds. The 15-day and 30-day values above are multiples of this.
     */
    public static final int seconds_of_1day = 24 * 60 * 60;
    /**
     * The smallest unit in this group. Every other duration is a multiple of it.
     */
    public static final int seconds_of_1minute = 60;
    /**
     * 账号冲突
     */
    public final static String ACCOUNT_CONFLICT = "conflict";
    /**
     * 第三方登录
     */
    public final static String Third_LOGIN = domins + "api/user/other-login";
    /**
     * 支付宝回调
     */
    public final static String ALIPAY_NOTIFY = domins + "api/recharge/pay-notify";

    /**
     * 拼接用户第三方登录的请求地址
     */
    public static String ThirdyLogin(String openId, int openType, String nickName, int sex, String pic, String lat,
                                     String lng) {
        // Starts as null so that, when building the URL throws, the method returns null instead of
        // a partial string.
        String url = null;
        // A single try covers both encode calls, so a failure in either one discards the whole
        // URL.
        try {
            // Only nickName and pic are form-encoded, for example "a b&c" becomes "a+b%26c".
            // OpenId, lat and lng are appended exactly as given, and a null among them shows up as
            // the text "null". A null nickName or pic makes URLEncoder.encode throw, which lands
            // in the catch below.
            url = Third_LOGIN + "?openId=" + openId + "&openType=" + openType + "&nickName=" + URLEncoder.encode(nickName, "UTF-8") + "&sex=" + sex +
                    "&pic=" + URLEncoder.encode(pic, "UTF-8") + "&lat=" + lat + "&lng=" + lng;
        } catch (Exception e) {
            // The exception is printed and then swallowed, so the only signal the caller gets is a
            // null return value.
            e.printStackTrace();
        }
        // Returns either the full Third_LOGIN query URL or null. Callers must check for null
        // before sending the request.
        return url;
    }

    /**
     * 查询电话号码是不是已经存在
     */
    public static String getPhoneInfo(String phone) {
        // Stays null only if the concatenation below throws. Otherwise it is always replaced by
        // the built URL.
        String url = null;
        // Plain string concatenation. A null phone does not throw; it yields the text
        // "phone=null".
        try {
            // The phone value is appended as is, with no URL encoding, unlike the encoded fields
            // in ThirdyLogin. For example, "13800000000" gives PHONE_USERINFO +
            // "?phone=13800000000".
            url = PHONE_USERINFO + "?phone=" + phone;
        } catch (Exception e) {
        }
        // Returns the query URL for looking up a user by phone number, built from the
        // PHONE_USERINFO base above.
        return url;
    }

    /**
     * 分享信息的key
     */
    public static final class SHARE {
        /**
         * 分享数据
         */
        public static final String SHARE_PREFERENCES = "SharePreferences";
        /**
         * 图片的id
         */
        public static final String IMAGES = "save_images";
        /**
         * 图片的code
         */
        public static final String IMAGCODE = "share_image_code";
        /**
         * 首次运行
         */
        public static final String ISFIRSTTIME = "share_isFirstTime";
        /**
         * 是否是晚上
         */
        public static final String ISNIGHT = "share_isnight";
        /**
         * 用户名
         */
        public static final String USERNAME = "save_username";
        /**
         * 用户城市
         **/
        public static final String CITY = "save_city";
        /**
         * 表示第几栏
         **/
        public final static String PAGE = "save_page";
        //字体大小
        public final static String FONT = "share_font";
        //亮度
        public final static String BRIGHTNESS = "share_brightness";
        //摘要
        public final static String SUMMARY = "share_summary";
        //个人短头像
        public final static String SHORTILE = "save_shourtile";
        //是否开始推送
        public final static String ISPUSH = "save_push";
        //定义用户产商
        public final static String PRODUCE = "save_produce";
    }

}
