/*
 * Holds one role from the listRolesDTO array of the login response. Gson fills its id, name, code
 * and numeric type, and turns the nested listFunctionDTO array into an ArrayList of Feature.
 */
package com.jalrolix.cameraplatform.model.response.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Role{
    /**
     * The field is named RoleId with a capital letter but is bound to the JSON key "id".
     */
    @Expose
    @SerializedName("id")
    private String RoleId;
    @Expose
    @SerializedName("roleName")
    private String roleName;
    @Expose
    @SerializedName("roleCode")
    private String roleCode;
    @Expose
    @SerializedName("roleType")
    private int roleType;
    @Expose
    @SerializedName("listFunctionDTO")
    private ArrayList<Feature> listFunctionDTO;

    public String getRoleId() {
        return RoleId;
    }

    /**
     * No this. qualifier is needed here, because the parameter roleId differs in case from the
     * field RoleId.
     */
    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Returns the list Gson built, or null when listFunctionDTO was absent, so callers iterating
     * it must check for null.
     */
    public ArrayList<Feature> getListFunctionDTO() {
        return listFunctionDTO;
    }

    public void setListFunctionDTO(ArrayList<Feature> listFunctionDTO) {
        this.listFunctionDTO = listFunctionDTO;
    }

    /**
     * Prints roleType inside quotes and leaves out listFunctionDTO, so a logged Account shows its
     * roles but not their features.
     */
    @Override
    public String toString() {
        return "Role{" +
                "id='" + RoleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", roleType='" + roleType + '\'' +
                '}';
    }
}
