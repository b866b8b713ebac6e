/*
 * One ID-photo size in the size list, shown with row type 0. id is its number, and name,
 * instruction and icon describe it on screen.
 */
package com.lorverel.photob.bean.size;

import com.lorverel.photob.bean.Base_Bean;

/**
 * 证件照尺寸; isChecked 是本地状态: 0 未选中
 */
public class SelectSizeBean extends Base_Bean {
    private int id;
    private String name;
    private String instruction;
    private String icon;
    /**
     * An int flag rather than a boolean. Every new object starts at 0, so all sizes begin
     * unselected until setIsChecked changes the value.
     */
    private int isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
