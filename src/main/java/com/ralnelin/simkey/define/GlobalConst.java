package com.ralnelin.simkey.define;

/**
 * Shared constants: handle types, user types, size limits, algorithm identifiers and certificate
 * field selectors.
 */
public interface GlobalConst {

	int MAX_RSA_MODULUS_LEN = 256;

	int MAX_RSA_EXPONENT_LEN = 4;

	int MAX_IV_LEN = 32;

	int DEV_ABSENT_STATE = 0x00000000; //设备不存在

	int DEV_PRESENT_STATE = 0x00000001; //设备存在

	int DEV_UNKNOW_STATE = 0x00000002; //设备状态未知

	int TYPE_HANDLE_DEVICE = 1; //设备类型句柄

	int TYPE_HANDLE_APPLICATION = 2; //应用类型句柄

	/**
	 * Same value as TYPE_HANDLE_APPLICATION, so the handle type alone does not separate the two.
	 */
	int TYPE_HANDLE_CONTAINER = 2; //容器类型句柄 2

	int TYPE_HANDLE_HASH = 5; //HASH运算类型句柄 5

	int TYPE_HANDLE_MAC = 5; //MAC运算类型句柄(和Hash同为5)

	int TYPE_HANDLE_KEY = 4; //密钥类型句柄

	int TYPE_HANDLE_AGREEKEY = 6; //密钥协商句柄

	int USER_TYPE = 1; // 普通用户

	int ADMIN_TYPE = 0; // 管理员用户

	int MAX_FILE_COUNT = 32; // 一个应用所能最大的文件个数

	int MAX_FILE_NAME_LEN = 32; // 文件名所能的最大长度

	int MAX_CONTAINER_COUNT = 32; // 一个应用最大能创建容器的个数

	int MAX_CONTAINER_NAME_LEN = 64; // 容器名称的最大长度

	int MAX_APPLICATION_NAME_LEN = 16; // 应用名称的最大长度

	int APPLICATION_PIN_LEN = 8; // ukey芯片的applet口令长度

	int MAX_APPLICATION_PIN_RETRY = 10; // 口令最大能尝试的次数

	int MAX_SPI_BUF = 1500;

	int FLAG_AUTHED = 0x5A;

	int AUTH_AS_ADMIN = 0x10;

	int AUTH_AS_USER = 0x11;

	int SECURE_NEVER_ACCOUNT = 0x00;

	int SECURE_ADM_ACCOUNT = 0x01;

	int SECURE_USER_ACCOUNT = 0x10;

	int SECURE_ANYONE_ACCOUNT = 0xFF;

	// 密码算法标识，主要体现在数据加解密、签名验签、密钥协商SGD_SM1_ENC
	int SGD_SM1 = 0x00000100; //SGD_SM1	SM1算法
	/**
	 * Mode identifiers are the algorithm base ORed with a mode bit, e.g. SGD_SM1 0x100 | SGD_CBC
	 * 0x02 = 0x102 = SGD_SM1_CBC.
	 */
	int SGD_SM1_ECB = 0x00000101; //	SGD_SM1_ECB	SM1算法ECB加密模式
	int SGD_SM1_CBC = 0x00000102; // SGD_SM1_CBC	SM1算法CBC加密模式
	int SGD_SM1_CFB = 0x00000104; // SGD_SM1_CFB	SM1算法CFB加密模式
	int SGD_SM1_OFB = 0x00000108; // SGD_SM1_OFB	SM1算法OFB加密模式
	int SGD_SM1_MAC = 0x00000110; // SGD_SM1_MAC	SM1算法MAC运算
	int SGD_SSF33 = 0x00000200; //SGD_SSF33	SSF33算法
	int SGD_SSF33_ECB = 0x00000201; // SGD_SSF33_ECB	SSF33算法ECB加密模式
	int SGD_SSF33_CBC = 0x00000202; //SGD_SSF33_CBC	SSF33算法CBC加密模式
	int SGD_SSF33_CFB = 0x00000204; // SGD_SSF33_CFB	SSF33算法CFB加密模式
	int SGD_SSF33_OFB = 0x00000208; //  SGD_SSF33_OFB	SSF33算法OFB加密模式
	int SGD_SSF33_MAC = 0x00000210; //  SGD_SSF33_MAC	SSF33算法MAC运算
	int SGD_SM4 = 0x00000400; //SGD_SM4	SM4算法
	int SGD_SM4_ECB = 0x00000401; //  SGD_SM4_ECB	SM4算法ECB加密模式
	int SGD_SM4_CBC = 0x00000402; // SGD_SM4_CBC	SM4算法CBC加密模式
	int SGD_SM4_CFB = 0x00000404; // SGD_SM4_CFB	SM4算法CFB加密模式
	int SGD_SM4_OFB = 0x00000408; //  SGD_SM4_OFB	SM4算法OFB加密模式
	int SGD_SM4_MAC = 0x00000410; //  SGD_SM4_MAC	SM4算法MAC运算
	int SGD_ZUC = 0x00000800; //SGD_ZUC	ZUC算法
	/**
	 * The ZUC forms follow the same rule with SGD_EEA3 and SGD_EIA3: 0x800 | 0x01 = 0x801.
	 */
	int SGD_ZUC_EEA3 = 0x00000801; // SGD_ZUC_EEA3	ZUC算法的加密模式
	int SGD_ZUC_EIA3 = 0x00000802; //SGD_ZUC_EIA3	ZUC算法的MAC运算
	int SGD_CBC = 0x00000002; //SGD_CBC	CBC加密模式
	int SGD_ECB = 0x00000001; //SGD_ECB	ECB加密模式
	int SGD_CFB = 0x00000004; //SGD_CFB	CFB加密模式
	int SGD_OFB = 0x00000008; //SGD_OFB	OFB加密模式
	int SGD_MAC = 0x00000010; //SGD_MAC	计算MAC
	// 密钥名称 SGD_EEA3 SGD_EIA3
	int SGD_EEA3 = 0x00000001;
	/**
	 * Values 1 and 2 recur in SGD_ECB/SGD_CBC and SGD_SM3/SGD_SHA1, so a value only has meaning
	 * within its own category.
	 */
	int SGD_EIA3 = 0x00000002;
	int SGD_RSA = 0x00010000; //SGD_RSA	RSA算法密钥
	int SGD_SM2 = 0x00020000; // SGD_SM2	SM2算法密钥
	// 用于导出时使用
	int SGD_SM2_1 = 0x00020100;
	int SGD_SM2_2 = 0x00020200;
	int SGD_SM2_3 = 0x00020400; //SGD_SM2_1=0x00020100,SGD_SM2_2=0x00020200,SGD_SM2_3=0x00020400
	/**
	 * Key-usage identifiers are the key base ORed with a usage bit: SGD_RSA 0x10000 | SGD_PK_SIGN
	 * 0x100 = 0x10100. SGD_SM2_1..3 are SGD_SM2 ORed with the same bits.
	 */
	int SGD_RSA_SIGN = 0x00010100; //SGD_RSA_SIGN	RSA算法签名密钥
	int SGD_RSA_ENC = 0x00010400; //  SGD_RSA_ENC	RSA算法加密密钥

	// 用于创建密钥容器时指定密钥类型
	int SGD_PK_SIGN = 0x000100;//SGD_PK_SIGN	SM2签名密钥
	int SGD_PK_DH = 0x000200;//SGD_PK_DH	SM2密钥协商密钥
	int SGD_PK_ENC = 0x000400; //SGD_PK_ENC	SM2加密密钥

	//密码杂凑算法标识， 主要体现在杂凑算法、验签名算法、密钥协商算法、密钥衍生算法、等领域
	int SGD_SM3 = 0x00000001; //SGD_SM3	SM3杂凑算法
	int SGD_SHA1 = 0x00000002; //SGD_SHA1	SHA1杂凑算法
	int SGD_SHA256 = 0x00000004; //SGD_SHA256	SHA256杂凑算法

	int SGD_CERT_VERSION = 1; //版本，值为0x1， 0x2
	int SGD_CERT_SERIAL = 2; //证书序列号，字符串（16进制数值的字符串）
	int SGD_CERT_ISSUER = 5; //证书发行者信息
	int SGD_CERT_VALID_TIME = 6; //证书有效期，包括开始时间和结束时间，字符串（注意格式）
	int SGD_CERT_SUBJECT = 7; //证书拥有者信息
	int SGD_CERT_DER_PUBLIC_KEY = 8; //证书公钥信息，RSA: MODULE+ EXPONENT，SM2: X +Y
	int SGD_CERT_DER_EXTENSIONS = 9; //证书扩展项信息
	/**
	 * Subject selectors are 0x30 plus an index and issuer selectors 0x20 plus the same index: CN
	 * 0x31/0x21, O 0x32/0x22, OU 0x33/0x23.
	 */
	int SGD_CERT_SUBJECT_CN = 49; // 31_h	使用者通用名称
	int SGD_CERT_SUBJECT_OU = 51; // 33_h	使用者单位部门名
	int SGD_CERT_SUBJECT_O = 50; //  32_h	使用者单位
	int SGD_CERT_SUBJECT_EMAIL = 52; // 34_h	使用者邮箱
	int SGD_CERT_ISSUER_CN = 33; // 21_h	发行者通用名
	int SGD_CERT_ISSUER_OU = 35; // 23_h	发行者单位部门名
	int SGD_CERT_ISSUER_O = 34; //  22_h	发行者单位
	// 证书的签名算法，如“SGD_SHA1_RAS” “SGD_SM3_ERS”直接设算法值，不是字符串表述方式
	int SGD_CERT_SIGN_AGORITHM = 0x81;//129

	/**
	 * Extension selectors cover 17 (0x11) to 28 (0x1C) with no gaps; the listing order is not
	 * value order.
	 */
	int  SGD_EXT_SUBJECTKEYIDENTIFIER_INFO =  18;//12_h	主体密钥标识符扩展信息
	int  SGD_EXT_KEYUSAGE_INFO  =             19;//13_h	密钥用法扩展信息
	int  SGD_EXT_PRIVATEKEYUSAGEPERIOD_INFO = 20;//14_h	私有密钥使用期扩展信息
	int  SGD_EXT_CERTIFICATEPOLICIES_INFO =   21;//15_h	证书策略扩展信息
	int  SGD_EXT_POLICYMAPPINGS_INFO = 		22;//16_h	策略映射扩展信息
	int  SGD_EXT_AUTHORITYKEYIDENTIFIER_INFO = 17;//11_h	授权密钥标识符扩展信息
	int  SGD_EXT_BASICCONSTRAINTS_INFO =       23;//17_h	基本约束扩展信息
	int  SGD_EXT_POLICYCONSTRAINTS_INFO =      24;//18_h	策略约束扩展信息
	int  SGD_EXT_EXTKEYUSAGE_INFO =            25;//19_h	扩展密钥用法信息
	int  SGD_EXT_CRLDISTRIBUTIONPOINTS_INFO =  26;//1A_h	CRL 分布点扩展信息
	int  SGD_EXT_NETSCAPE_CERT_TYPE_INFO =     27;//1B_h	NetscapeCertType 扩展信息
	int  SGD_EXT_SELFDEFINED_EXTENSION_INFO =  28;//1C_h	私有标准扩展项信息


}
