/*
 * Defines boxed Integer constants, each with a Chinese description where one is given. Because
 * they are Integer objects, they fit the Object-typed request-code lists of ReBindCallBack, where
 * contains compares by equals, so any Integer of the same value matches. Every value in the
 * interface is distinct. If two shared a value, a callback registered for one would also handle
 * errors tagged with the other. The values 1 through 104 are all taken, and several follow-up
 * codes reuse the digits of a base code with one digit appended.
 */
package com.telrano.engine;

/**
 * Fields of an interface are implicitly public, static and final. Any class that implements this
 * interface can use the names unqualified.
 */
public interface HttpTransactionCode {

	/** 推荐 */
	public static final Integer ADDRECOMMEND = 1200;
	/** 查询所有账单2 */
	public static final Integer QUERY_ALL_BILL2 = 1178;
	/**
	 * VERSMS uses the four-digit value 1180, like ADDRECOMMEND and QUERY_ALL_BILL2 just above. It
	 * must stay clear of the 1101 to 1119 block further down.
	 */
	public static final Integer VERSMS = 1180;

	/**
	 * LOGIN_ACTION through SAVE_AUTH_CLASSMATE take the consecutive values 1 to 8. The query codes
	 * 9 to 14 below continue the same run, so no new code may reuse any value from 1 to 14.
	 */
	public static final Integer LOGIN_ACTION = 1;
	public static final Integer REGISTER_ACTION = 2;
	/**
	 * SAVE_AUTH_REALNAME (3) pairs with QUERY_AUTH_REALNAME (9). Because saving and querying the
	 * same item use separate values, a callback can register for one without the other.
	 */
	public static final Integer SAVE_AUTH_REALNAME = 3;
	public static final Integer SAVE_AUTH_SCHOOLROLL = 4;
	public static final Integer SAVE_AUTH_CARD = 5;
	public static final Integer SAVE_AUTH_OTHER1 = 6;
	public static final Integer SAVE_AUTH_OTHER2 = 7;
	/**
	 * The query counterpart of SAVE_AUTH_CLASSMATE (8) is QUERY_AUTH_CLASSMATE (14), six higher.
	 * Every save and query pair from 3 and 9 through 8 and 14 uses that same offset of six.
	 */
	public static final Integer SAVE_AUTH_CLASSMATE = 8;
	/** 注册学信网 （新） */
	public static final Integer REG_XUEXIN = 2202;

	/** 实名信息 */
	public static final Integer QUERY_AUTH_REALNAME = 9;
	/** 学信网认证 */
	public static final Integer QUERY_AUTH_SCHOOLROLL = 10;
	/** 银行卡信息 */
	public static final Integer QUERY_AUTH_CARD = 11;
	/** 教育及项目信息 */
	public static final Integer QUERY_AUTH_OTHER1 = 12;
	/** 紧急联系人信息 */
	public static final Integer QUERY_AUTH_OTHER2 = 13;
	/** 同学证认证详情 */
	public static final Integer QUERY_AUTH_CLASSMATE = 14;

	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL = 15;
	/** 删除认证等级图片 */
	public static final Integer DELETE_AUTHOTHER_IMG1 = 16;
	/** 删除告知项图片 */
	public static final Integer DELETE_AUTHOTHER_IMG2 = 17;
	/**
	 * 模拟登录(新)
	 */
	public static final Integer LOGIN_ACTION_SIMULATION = 18;
	/**
	 * 修改用户信息
	 */
	public static final Integer UPDATE_USER_ACTION = 19;
	/**
	 * 用户详情(新)2
	 */
	public static final Integer QUERY_USER_DETAIL2 = 20;

	/** 实名信息（新） */
	public static final Integer QUERY_AUTH_REALNAME2 = 21;
	/** 学信网认证 （新） */
	public static final Integer QUERY_AUTH_SCHOOLROLL2 = 22;
	/** 银行卡信息 （新） */
	public static final Integer QUERY_AUTH_CARD2 = 23;
	/** 短信验证设置支付密码（新） */
	public static final Integer SAVE_PAY_PWD = 24;
	/**
	 * SAVE_PAY_PWD3 takes the digits of SAVE_PAY_PWD (24) with a 3 appended, giving 243 rather
	 * than the next free number. It is distinct from SAVE_PAY_PWD2 (26) and SAVE_PAY_PWD4 (342).
	 */
	public static final Integer SAVE_PAY_PWD3 = 243;
	/** 短信验证设置登录密码（新） */
	public static final Integer SAVE_LOGIN_PWD = 25;
	/** 保存支付密码（新） */
	public static final Integer SAVE_PAY_PWD2 = 26;
	/** 查询全部账单 */
	public static final Integer QUERY_ALL_BILL = 240;

	/** 查询分期账单 */
	public static final Integer QUERY_INSTALLMENT_BILL = 250;

	/** 查询未分期账单 */
	public static final Integer QUERY_UNREPAY_BILL = 260;

	/** 在线支付申请（新） */
	public static final Integer ONLINE_PAY_APPLY = 27;
	/** 线下支付确认（新） */
	public static final Integer OFFLINE_PAY_CONFIRM = 28;
	/** 用户所有订单 */
	public static final Integer QUERY_USER_ORDER = 29;

	/** 用户所有订单2 */
	public static final Integer QUERY_USER_ORDER_NEXT = 290;
	
	/** 查询圈子分期订单 */
	public static final Integer QUERY_USER_INSTALL_ORDER = 291;
	
	/** 查询圈子分期订单下拉加载 */
	public static final Integer QUERY_USER_INSTALL_ORDER_NEXT = 292;

	/** 查询所有院校（新） */
	public static final Integer QUERY_ALL_SCHOOL = 30;
	/** 录入认证画面 IMG72(新) */
	public static final Integer ACCEPT_AUTH = 31;

	/**
	 * ACCEPT_AUTH2 follows the same digit-appending pattern, 31 to 311. It can therefore be
	 * registered alongside ACCEPT_AUTH without the two matching each other.
	 */
	public static final Integer ACCEPT_AUTH2 = 311;

	/** 上传银行卡，正反面（新） */
	public static final Integer QUERY_AUTH_CARD3 = 32;
	/** 保存绑定银行卡（新） */
	public static final Integer QUERY_AUTH_CARD4 = 33;
	/** 保存登录密码（新） */
	public static final Integer SAVE_LOGIN_PWD2 = 34;
	/** 保存支付密码（新） */
	public static final Integer SAVE_PAY_PWD4 = 342;
	/** 发送短信（新） */
	public static final Integer SEND_SMS = 35;
	/** 验证短信（新） */
	public static final Integer VERIFY_SMS = 36;

	/**
	 * VERIFY_SMS2 is 360, the digits of VERIFY_SMS (36) with a 0 appended, while 36 itself remains
	 * a separate code.
	 */
	public static final Integer VERIFY_SMS2 = 360;

	/**
	 * QUERY_AUTH_REALNAME3 takes 37, the next value after VERIFY_SMS. This differs from
	 * QUERY_AUTH_REALNAME (9) and QUERY_AUTH_REALNAME2 (21), which sit elsewhere in the sequence.
	 */
	public static final Integer QUERY_AUTH_REALNAME3 = 37;

	/** 用户所有订单 */
	public static final Integer QUERY_USER_ORDER2 = 38;
	/** 发送短信2 */
	public static final Integer SEND_SMS2 = 39;
	/** 查询账单详情 */
	public static final Integer QUERY_INSTALLMENT_DETAIL = 40;

	/** 提交全额还款 */
	public static final Integer SUBMIT_FULL_REPAYMENT = 41;

	/** 处理支付结果 */
	public static final Integer PROCESS_PAYMENT_RESULT = 42;

	/** 提交分期还款 */
	public static final Integer SUBMIT_INSTALLMENT = 43;

	/** 提交单次还款 */
	public static final Integer SUBMIT_SINGLE_INSTALLMENT = 44;

	/** 查询已分期记录 */
	public static final Integer QUERY_INSTALLMENT_RECORD = 45;

	/** 绑定银行卡添加默认设置 */
	public static final Integer QUERY_AUTH_CARD_AUTO_SETTING = 46;
	/** 绑定默认银行卡 */
	public static final Integer QUERY_AUTH_CARD6 = 466;
	/** 已绑定的银行卡（包括已添加、未添加） */
	public static final Integer QUERY_AUTH_REALNAME_BINCARD = 47;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL3 = 48;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL4 = 49;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL5 = 50;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL6 = 501;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL7 = 502;

	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL9 = 509;

	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL10 = 510;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL11 = 511;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL12 = 512;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL13 = 513;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL14 = 514;
	/** 用户详情（新） */
	public static final Integer QUERY_USER_DETAIL15 = 515;

	/** 单个账单查询 */
	public static final Integer QUERY_USERBILL_ONE = 51;

	/** 认证默认银行卡 */
	public static final Integer AUTHCARD_SUCCESS = 52;
	/** 用户的分期账单 */
	public static final Integer QUERY_USERBILL_ONE_INSTALLMENT = 53;
	/** 查询新银行卡信息 */
	public static final Integer QUERY_AUTH_CARD5 = 54;
	/** 查询消费记录 */
	public static final Integer QUERY_CONSUME_RECORD = 55;
	/** 保存扩展项 */
	public static final Integer SAVE_AUTH_CARD2 = 56;
	/** 认证账单页面 */
	public static final Integer AUTHCARD_SUCCESS2 = 57;
	/** 注册设备ID */
	public static final Integer REGIST_DEVICE = 58;
	/** 模拟登录（有缓存） */
	public static final Integer LOGIN_ACTION_SIMULATION2 = 59;
	/** 查询推送消息 */
	public static final Integer QUERY_PUSHMESSAGE = 60;
	/** 查询未读推送消息总数 */
	public static final Integer QUERY_UNREAD_MESSAGE_COUNT = 61;
	/** 查询未读推送消息 */
	public static final Integer QUERY_UNREAD_MESSAGE = 62;
	/** 查询推送消息 */
	public static final Integer QUERY_PUSHMESSAGE2 = 63;
	/** 查询推送红包信息 */
	public static final Integer QUERY_PUSHREWARD = 64;
	/** 查询未读红包数量 */
	public static final Integer QUERY_UNREAD_REWARD = 65;
	/** 查询红包详情 */
	public static final Integer QUERY_REWARD_DETAIL = 66;
	/**
	 * RECEIVE_ACTIVITY_SER fills 67, between QUERY_REWARD_DETAIL (66) and QUERY_USER_DETAIL8 (68).
	 * With it in place, the run 51 to 104 has no gaps.
	 */
	public static final Integer RECEIVE_ACTIVITY_SER = 67;

	/** 查询用户详情8 */
	public static final Integer QUERY_USER_DETAIL8 = 68;

	/* ——————————————————————————提现————————————————————————— */
	/** 提交提现申请 */
	public static final Integer SUBMIT_WITHDRAW = 69;
	/** 查询提现详情 */
	public static final Integer QUERY_WITHDRAW_DETAIL = 70;
	/** 提现申请页面获取信息 */
	public static final Integer QUERY_WITHDRAW_INFO = 71;
	/**
	 * QUERY_WITHDRAW_INFO2 and the success code below append 0 and 1 to QUERY_WITHDRAW_INFO (71),
	 * giving 710 and 711.
	 */
	public static final Integer QUERY_WITHDRAW_INFO2 = 710;
	/**
	 * 711 is separate from QUERY_WALLET_WITHDRAW_INFO_SUCCESS (772). That wallet code follows the
	 * same scheme, starting from QUERY_WALLET_WITHDRAW_INFO (77).
	 */
	public static final Integer QUERY_WITHDRAW_INFO_SUCCESS = 711;
	/** 查询网点信息 */
	public static final Integer QUERY_BRANCH_LIST = 72;
	/** 模拟登录3 */
	public static final Integer LOGIN_ACTION_SIMULATION3 = 73;
	/** 删除推送消息 */
	public static final Integer DELETE_PUSHMESSAGE = 74;
	/** 删除红包数据 */
	public static final Integer DELETE_REWARD = 75;

	/* ——————————————————————————客户端的优惠商圈————————————————————————— */
	/** 优惠商圈 */
	public static final Integer SURROUND_SHOP = 76;
	/** 优惠商圈2 */
	public static final Integer SURROUND_SHOP_NEXT = 760;
	
	/* ——————————————————————————客户端的钱包————————————————————————— */
	/** 查询钱包提现页面数据 */
	public static final Integer QUERY_WALLET_WITHDRAW_INFO = 77;
	/** 查询钱包提现页面数据 */
	public static final Integer QUERY_WALLET_WITHDRAW_INFO2 = 770;
	/** 查询钱包提现页面数据 */
	public static final Integer QUERY_WALLET_WITHDRAW_INFO3 = 771;
	/** 查询钱包提现详情 */
	public static final Integer QUERY_WALLET_WITHDRAW_INFO_SUCCESS = 772;

	/** 提交钱包提现 */
	public static final Integer SUBMIT_WALLET_WITHDRAW = 78;
	/** 查询钱包提现明细 */
	public static final Integer QUERY_WALLET_WITHDRAW_DETAIL = 79;
	/** 查询钱包提现明细2 */
	public static final Integer QUERY_WALLET_WITHDRAW_DETAIL_NEXT = 80;
	/** 查询圈子钱包 */
	public static final Integer QUERY_WALLET_BUDGE = 81;
	/** 查询圈子钱包2 */
	public static final Integer QUERY_WALLET_BUDGE_NEXT = 82;
	
	/** 查询拼拼券 */
	public static final Integer QUERY_PINPIN_JGG = 83;
	/** 获取抽奖（伪）券号 */
	public static final Integer GET_RANDOM_CARDNUM = 84;
	/** 查询我的拼拼券 */
	public static final Integer GET_MYCHIPS = 85;
	/**
	 * GET_MYCHIPS_NEXT is 850, the digits of GET_MYCHIPS (85) with a 0 appended, as with
	 * SURROUND_SHOP_NEXT (760) and QUERY_USER_ORDER_NEXT (290). By contrast,
	 * QUERY_WALLET_WITHDRAW_DETAIL_NEXT (80), QUERY_WALLET_BUDGE_NEXT (82) and
	 * QUERY_USER_INSTALL_ORDER_NEXT (292) take the next plain number.
	 */
	public static final Integer GET_MYCHIPS_NEXT = 850;
	/**查询我的合成拼拼券*/
	public static final Integer GET_SYNTHETIC_CHIPS = 86;
	/**
	 * GET_SYNTHETIC_CHIPS_NEXT and GET_SYNTHETIC_CHIPS_FROM_HEAD take 860 and 861 from
	 * GET_SYNTHETIC_CHIPS (86). The three loading variants are therefore distinct codes.
	 */
	public static final Integer GET_SYNTHETIC_CHIPS_NEXT = 860;
	public static final Integer GET_SYNTHETIC_CHIPS_FROM_HEAD = 861;
	/**获取价值券价值大小*/
	public static final Integer GET_VALUE_BEFOR = 87;
	/**删除拼拼券*/
	public static final Integer DELETE_CHIP = 88;
	/**
	 * DELETE_CHIP_ACTIVITY is 880, the digits of DELETE_CHIP (88) with a 0 appended.
	 * GET_PRIZE_ACTIVITY below does the same with 89, giving 890.
	 */
	public static final Integer DELETE_CHIP_ACTIVITY = 880;
	/**合成大券*/
	public static final Integer GET_PRIZE = 89;
	public static final Integer GET_PRIZE_ACTIVITY = 890;
	/**删除合成拼拼券*/
	public static final Integer DELETE_SYNTHETIC_CHIP = 90;
	/**
	 * GET_MYCHIPS_ACTIVITY and GET_MYCHIPS_ACTVITY_NEXT take the plain values 91 and 92 rather
	 * than extending 85 or 850.
	 */
	public static final Integer GET_MYCHIPS_ACTIVITY = 91;
	public static final Integer GET_MYCHIPS_ACTVITY_NEXT = 92;
	/**拼拼券配置*/
	public static final Integer QUERY_PINPIN_CONFIG = 93;
	/**查询拼拼券大小（合成之前）*/
	public static final Integer QUERY_PINPIN_JGG_BEFORE = 94;
	/**获取价值券价值大小(合成之前)*/
	public static final Integer GET_VALUE_BEFOR_BEFORE = 95;

	/**获取大券的用户*/
	public static final Integer GET_WINNER_USER = 96;
	
	/**获取当前活动的参与人数*/
	public static final Integer GET_NUMBER_OFUSER = 97;
	
	/**获取现金部分*/
	public static final Integer GET_XIANJIN = 98;
	/**分享给好友，获得金额*/
	public static final Integer TO_SHARE = 99;
	/**查询该用户所有分期账单*/
	public static final Integer GET_ALL_USER_BILL = 100;
	/*检验支付密码*/
	public static final Integer CHECK_PAY_PWD = 101;
	/*分享完，领取金额*/
	public static final Integer GETMONEY = 1278;
	/*添加好友*/
	public static final Integer ADD_FRIEDNS = 102;
	/**
	 * FINDWALLET is 2000, below REG_XUEXIN (2202), which is the largest value here. It is also
	 * apart from GETMONEY (1278) and from the 1101 to 1119 block.
	 */
	public static final Integer FINDWALLET = 2000; 
	/*找朋友2*/
    public static final Integer Find_Friends = 103;
    /*找朋友3*/
    public static final Integer Find_Friends3 = 1130;
	/**
	 * This opens the 1101 to 1119 block. Values in this block are all distinct.
	 */
	public static final Integer TASK_STATUS = 1101;
	/*登录学信网*/
	public static final Integer XUEXIN_LOGIN = 104;
	/*创建任务*/
	public static final Integer AUTO_GIVE_MONEY = 1102;
	/*给予标币*/
	public static final Integer MUTI_GIVE_MONEY = 1103;
	/*获取自己单张卡*/
	public static final Integer GET_SINGLE_CARD = 1104;
	/*获取自己所有的卡*/
	public static final Integer GET_ALL_CARD = 1105;
	/*交易记录*/
	public static final Integer TRAD_RECODE = 1106;
	/*交易记录详情*/
	public static final Integer TRAD_RECODE_DETAIL = 1107;
	/*解绑卡*/
	public static final Integer UNBIND_CARD = 1108;
	/*赠予任务详情 */
	public static final Integer TASK_DETAIL = 1109;
	/*赠予自动接收标币*/
	public static final Integer AUTO_GET_MONEY = 1110;
	/*赠予取消自动接收标币*/
	public static final Integer AUTO_CANCAL_MONEY = 1111;
	/**
	 * This and TASK_CARD_STATUS use their own values, apart from TRAD_RECODE (1106) and
	 * TRAD_RECODE_DETAIL (1107). Codes match by equals, so each callback handles only its own
	 * code.
	 */
	public static final Integer TASK_CARD_TASK = 1118;
	/*获取赠卡状态*/
	public static final Integer TASK_CARD_STATUS = 1119;
	/*自动赠送标币开关*/
    public static final Integer AUTO_SWITCH_TASK = 1112;
    /** 判断支付密码是否为初始密码  */
    public static final Integer CHECK_PASSWORD = 1113;
    /** 验证登录学信网  */
    public static final Integer XUEXIN_LOGIN2 = 1114;
    /** 注册获取短信验证码  */
    public static final Integer REG_SMS_VODE = 1115;
    /** 忘记支付密码获取验证码  */
    public static final Integer FORGET_PAY_SMS_VODE = 1116;
    /** 忘记登录密码获取验证码  */
    public static final Integer FORGET_LOGIN_SMS_VODE = 1117;

}
