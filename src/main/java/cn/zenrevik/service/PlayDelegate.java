package cn.zenrevik.service;

import delegate.BaseDelegate;

public interface PlayDelegate extends BaseDelegate {
	// 播放状态
	static enum Status {
		INIT, PLAYING, BUFFERING, PAUSE, STOP
		/* 初始状态 */
		/* 播放中 */
		/* 缓冲 */
		/* 播放暂停 */
		/* 停止 */

	};

	// 播放错误
	enum ErrorCode {
		SUCCESS, 	// 播放成功
		NETWORK_ERROR, // 网络缓冲超时
		/**
		 * Range marker paired with NETWORK_ERROR_END; per the existing comments, neither is to be
		 * used as an error.
		 */
		NETWORK_ERROR_BEGIN, 	// 不能用
		NETWORK_ERROR_OOT_START, // 初始缓冲超时
		NETWORK_ERROR_OOT_BUFFER, // 缓冲中超时
		NETWORK_ERROR_ANTISTEALING, // 抗盗链超时
		NETWORK_ERROR_DOWNERR, 	// 网络下载错误
		NETWORK_ERROR_END, 	// 不能用
		DECODE_FAILE, 	// 解码异常
		FILENOTEXIST, 	// 歌曲不存在
		NO_DECODER, 	// 缺失组件
		NO_HTTP_URL, 	// 缺失网络播放地址
		IO_ERROR, 	// 下载错误
		NO_SDCARD, 	// 无SD卡
		NO_SPACE, 	// 空间不足
		FETCH_SOURCE_FAILD, 	// 获取音源失败
		OTHERDOWNERR, 	// 其他下载错误
		NO_NETWORK, 	// 无网络,下载相关
		ERROR_SECURITY, 	// 安全错误，读写SD时
		ERROR_EXCEPTION, 	// 协议解析出错
		UNKNOWN, 	// 未知错误
		ONLYWIFI, 	// 仅在WIFI条件下下载
		DOWNWHENPLAY, 	// 有音乐在播放，不能下载
		SERVICEREST, 	// 服务被临时封禁
		NOCOPYRIGHT, 	// 无版权
		FETCH_VIPINFO_FAILED, 	// VIP信息获取失败
		PLAYER_ERROR, 	// 播放器错误
		PLAYER_NOT_CONNECTED, 	// 播放器未连接
		ERROR_INVALID,	//无效资源
		NOT_ENOUGH,
		LIMIT_SPACE_DOWNERR, // 空间受限下载错误
		NEED_VIP, // 收费歌曲需要VIP
		NEED_SING_SONG, // 需要搜索点歌
		NEED_ALBUM, // 需要搜索专辑
		NO_COPYRIGHT_LOCATION, // 所在地区无版权
		VINYL_NEED_LOGIN, // 黑胶资源需要登录才能播放
		NETWORK_ERROR_CHARGE, // 资源计费
		PROXY_PORT_MISS, // 获取本地代理端口失败
		NEED_TS_VIP, // 需要TS VIP
		NO_POINT, // 积分不足
        RID_ILLEGAL, //RID异常数据
		NO_CACHE_EKEY, //缺少EKEY数据
		FORMAT_NULL,//无可用码率
        NEED_SUPER_VIP,//需要超级VIP
        NEED_LOGIN,//需要登录
        CHARGE_TIMEOUT, //计费认证超时
        CHARGE_DATA_ERROR, //计费认证返回数据错误
		CHECK_TOKEN_FAILED, //token校验失败
		OVERSEAS_NOCOPYRIGHT, /* 海外无版权 */
		ANTISTEAL_DISABLEPLAYED, /* 抗盗链失败-禁播资源 */
		CHECK_INVALID_SID, /* sid校验失败 */
		NO_LICENCE, /* 无证照 */
        PORT_ERROR, /* 端口错误 */
		NO_RESOURCE, /* 无资源 */
		INTERCEPT_BY_USER, /* 用户将播放切走，播放失败 */
		AUDIOTRACK_OUTPUT_UNSUPPORTED; /* audioTrack被系统强制转为扬声器输出 */

		/**
		 * 按序号取错误码
		 */
		public static ErrorCode fromIndex(int index) {
			// Example: 0 gives SUCCESS, 2 gives NETWORK_ERROR_BEGIN. A negative or too large index
			// throws ArrayIndexOutOfBoundsException.
			return ErrorCode.values()[index];
		}
	}
}
