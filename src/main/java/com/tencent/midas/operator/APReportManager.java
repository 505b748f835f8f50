/*
 * Holds the event names that APOperatorActivity passes to the plugin report manager when the pay
 * view is shown and when the user acts on it. Each event has a plain and an express variant, and
 * the activity picks the express set when its isExpress flag is true. The SDK action types 0 to 6
 * map in turn to sure, cancel, change, input phone, input vercode, get vercode and reget vercode.
 */
package com.tencent.midas.operator;

public class APReportManager {
    /**
     * The two SHOW events are sent only once a non-null pay view has been returned, just before it
     * is added to the layout.
     */
    public static final String HF_TELECOM_AI_SHOW = "sdk.hf.telecom.ai.show";
    public static final String HF_TELECOM_AI_SURE = "sdk.hf.telecom.ai.sure";
    public static final String HF_TELECOM_AI_GET_VERCODE = "sdk.hf.telecom.ai.get.vercode";
    public static final String HF_TELECOM_AI_REGET_VERCODE = "sdk.hf.telecom.ai.reget.vercode";
    public static final String HF_TELECOM_AI_INPUT_VERCODE = "sdk.hf.telecom.ai.input.vercode";
    public static final String HF_TELECOM_AI_INPUT_PHONE = "sdk.hf.telecom.ai.input.phone";
    public static final String HF_TELECOM_AI_CHANGE = "sdk.hf.telecom.ai.change";
    public static final String HF_TELECOM_AI_CANCEL = "sdk.hf.telecom.ai.cancel";
    public static final String HF_TELECOM_AI_EXPRESS_SHOW = "sdk.hf.telecom.ai.express.show";
    public static final String HF_TELECOM_AI_EXPRESS_SURE = "sdk.hf.telecom.ai.express.sure";
    public static final String HF_TELECOM_AI_EXPRESS_GET_VERCODE = "sdk.hf.telecom.ai.express.get.vercode";
    public static final String HF_TELECOM_AI_EXPRESS_REGET_VERCODE = "sdk.hf.telecom.ai.express.reget.vercode";
    public static final String HF_TELECOM_AI_EXPRESS_INPUT_VERCODE = "sdk.hf.telecom.ai.express.input.vercode";
    public static final String HF_TELECOM_AI_EXPRESS_INPUT_PHONE = "sdk.hf.telecom.ai.express.input.phone";
    public static final String HF_TELECOM_AI_EXPRESS_CHANGE = "sdk.hf.telecom.ai.express.change";
    public static final String HF_TELECOM_AI_EXPRESS_CANCEL = "sdk.hf.telecom.ai.express.cancel";
}
