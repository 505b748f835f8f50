package cn.egame.terminal.paysdk;

/**
 * 
 * 该接口实现类用于监听
 * {@link EgamePay#checkPayStatus(android.app.Activity, java.util.Map, CheckPayStatusListener)}
 * 的结果
 */
public interface CheckPayStatusListener {
	/**
	 * 检验计费的返回
	 * @param resultcode 检测结果码
	 * @param canUse true or false
	 * @param errcode 表示检测不能使用的原因
	 * @param provinceCode 省份编码
	 */
	void onCheckResult(String resultcode, boolean canUse, int errcode, String provinceCode);
}
