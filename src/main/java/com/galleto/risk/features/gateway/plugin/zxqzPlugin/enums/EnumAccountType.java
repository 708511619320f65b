/*
 * Maps each account-type code string to an enum constant carrying a descriptive label, and get
 * does the reverse lookup from a code.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.enums;

public enum EnumAccountType {
    D1("D1", "非循环贷账户"),
    R1("R1", "循环贷账户"),
    R2("R2", "贷记卡账户"),
    R3("R3", "准贷记卡账户"),
    R4("R4", "循环额度下分账户"),
    C1("C1", "催收账户");

    private String type;
    private String description;

    private EnumAccountType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * Scans values() in declaration order and matches with equals on the stored code, so lookup is
     * case-sensitive, e.g. get("R2") gives R2 while get("r2") or get(null) gives null.
     */
    public static EnumAccountType get(String type) {
        for (EnumAccountType enumAccountType:EnumAccountType.values()
             ) {
            if (enumAccountType.getType().equals(type)) {
                return enumAccountType;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
