/*
 * Known source apps keyed by code, with a check that a source string matches one of them.
 */
package com.zennerix.huola.message.facade.constant;

/**
 * 常用来源
 */
public enum SrcAppConstant {
    GRAIN_EGG("gain-eggs");

    private String code;

    /**
     * Compares case-sensitively against every code; a null or unknown srcApp returns false.
     */
    public static boolean matchApp(String srcApp){
        for (SrcAppConstant value : values()) {
            if(value.getCode().equals(srcApp)){
                return true;
            }
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    SrcAppConstant(String code) {
        this.code = code;
    }
}
