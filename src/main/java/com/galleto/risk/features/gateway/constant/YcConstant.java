/*
 * Holds shared constants. They include the param keys sp_nsrsbh, sp_serial_no and
 * GLOBAL_SERIAL_NO, which YcTest puts in its map, the response keys globalSerialNo and fields,
 * lowercase field names, three WSPT_YCKCED_ codes, and several Chinese text values. The one int
 * constant is DEFAULT_VALUE.
 */
package com.galleto.risk.features.gateway.constant;

public class YcConstant {

    public static final String SP_NSRSBH = "sp_nsrsbh";

    /**
     * The constant name and its value differ: this holds "sp_serial_no".
     */
    public static final String SP_SPSLH = "sp_serial_no";

    /**
     * Differs from RESP_GLOBAL_SERIAL_NO in spelling and case, so using the wrong one for a map
     * lookup finds nothing.
     */
    public static final String GLOBAL_SERIAL_NO = "GLOBAL_SERIAL_NO";

    public static final String RESP_GLOBAL_SERIAL_NO = "globalSerialNo";

    public static final String RESP_FIELDS = "fields";

    public static final String SKSSQQ = "skssqq";

    public static final String SKSSQZ = "skssqz";

    public static final String SKZLMC = "skzlmc";

    public static final String WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M = "WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M";

    public static final String WSPT_YCKCED_FIRST_TAX_TIME_12M = "WSPT_YCKCED_FIRST_TAX_TIME_12M";

    public static final String WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT = "WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT";

    public static final String PROFIT_RESULT = "profitResult";

    public static final String LATE_PAYMENT_FEE = "滞纳金";

    public static final String NSSBRQ = "nssbrq";

    public static final String SBQX = "sbqx";

    public static final String YBTSE = "ybtse";

    public static final String YJSE = "yjse";

    public static final String SJJE = "sjje";

    public static final String KPRQ = "kprq";

    public static final String KPR = "kpr";

    public static final String FPZT = "fpzt";

    public static final String VOID = "作废";

    public static final String JE = "je";

    public static final String SE = "se";

    public static final String BHSJE = "bhsje";

    public static final String ZSXMMC = "zsxmmc";

    public static final String VAT = "增值税";

    public static final String YNSE = "ynse";

    public static final String HMC = "hmc";

    public static final String SALES_REVENUE = "销售收入";

    public static final String OPERATING_INCOME = "营业收入";

    public static final String BQJE = "bqje";

    public static final String BNLJJE = "bnljje";

    public static final String JSYJ = "jsyj";

    /**
     * The only int here; every other constant is a String.
     */
    public static final int DEFAULT_VALUE = -99999;
}
