package cn.egame.terminal.paysdk;

/**
 * 监听 EgamePay.init 的结果
 */
public interface EgameInitListener {
	/**
	 * EgamePay.init的结果
	 * @param resultcode 初始化结果码
	 */
	void initCallBack(int resultcode);
}
