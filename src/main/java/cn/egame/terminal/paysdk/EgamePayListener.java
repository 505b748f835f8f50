package cn.egame.terminal.paysdk;

/**
 * 监听 EgamePay.pay 的结果
 */
public interface EgamePayListener {
	/**
	 * EgamePay.pay的结果
	 * @param resultCode 支付结果码
	 * @param itemIndex 计费点索引
	 * @param time 时间
	 * @param actionType 用户操作类型
	 * @param result 附加结果
	 */
	void onResult(int resultCode, String itemIndex, long time, int actionType, Object result);
}
