/*
 * Plain mutable holder of three strings with no validation or defaults, so unset fields read as
 * null; each field has one getter and one setter.
 */
package com.galleto.risk.features.gateway.utils;

/**
 * 输出字段：英文名、中文名、值
 */
public class VariableUtil {

    private String name;

    private String nameCn;

    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
