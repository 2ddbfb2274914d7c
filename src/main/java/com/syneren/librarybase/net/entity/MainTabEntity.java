/*
 * Models the main tab configuration: a list of tab entries, a default header action, and extra
 * attributes holding link and colour settings. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for the outer class and both nested ones.
 */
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
		/**
		 * This is the same nested type used in ConfigEntity's entries, so both share one shape for
		 * mobile access settings.
		 */
		private ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdent;
		private String onlineAndOfflineTypes;
		/**
		 * Each tab has separate icon paths for its selected and unselected states.
		 */
		private String checkedIconPath;
		private String uncheckedIconPath;
		private String name;
		private String navigationCode;
	}

	@Data
	public static class ExtendAttrBean {
		/** Each SerializedName maps the upper-case JSON key to the field. */
		@SerializedName("VIRTUAL_LINK_FUN_STATUS")
		private String virtualLinkFunStatus;
		@SerializedName("VIRTUAL_LINK_FUN_COUPLING")
		private String virtualLinkFunCoupling;
		@SerializedName("VIRTUAL_LINK_SERVER_URL")
		private String virtualLinkServerUrl;
		@SerializedName("VIRTUAL_LINK_AUTO_ON_OFF_LINE")
		private String virtualLinkAutoOnOffLine;
		/** The main tabs' colours ("#RRGGBB"), read through AppConfig. */
		@SerializedName("TAB_SELECT_COLOR")
		private String tabSelectColor;
		@SerializedName("STATUS_BAR_COLOR")
		private String statusBarColor;
	}
}
