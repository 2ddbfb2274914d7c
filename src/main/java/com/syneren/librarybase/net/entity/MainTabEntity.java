package com.syneren.librarybase.net.entity;

import com.google.gson.annotations.SerializedName;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;

import java.util.List;

import lombok.Data;

@Data
public class MainTabEntity {
	private List<ListBean> list;
	private String defaultHeaderAction;
	private ExtendAttrBean extendAttr;

	@Data
	public static class ListBean {
		private String serviceType;
		private String redirectType;
		private String redirectAction;
		private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;
		private String onlineAndOfflineTypes;
		private String checkedIconPath;
		private String uncheckedIconPath;
		private String name;
		private String navigationCode;
	}

	@Data
	public static class ExtendAttrBean {
		/**
		 * Each SerializedName maps the upper-case JSON key to the field. Renaming a field leaves
		 * the JSON mapping unchanged, but it changes the names of the generated accessors.
		 */
		@SerializedName("VIRTUAL_LINK_FUN_STATUS")
		private String vIRTUAL_LINK_FUN_STATUS;
		@SerializedName("VIRTUAL_LINK_FUN_COUPLING")
		private String vIRTUAL_LINK_FUN_COUPLING;
		@SerializedName("VIRTUAL_LINK_SERVER_URL")
		private String vIRTUAL_LINK_SERVER_URL;
		@SerializedName("VIRTUAL_LINK_AUTO_ON_OFF_LINE")
		private String virtualLinkAutoOnOffLine;
		/** The main tabs' colours ("#RRGGBB"), read through AppConfig. */
		@SerializedName("TAB_SELECT_COLOR")
		private String tabSelectColor;
		@SerializedName("STATUS_BAR_COLOR")
		private String statusBarColor;
	}
}
