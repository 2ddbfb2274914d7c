package com.syneren.librarybase.util;

import com.blankj.utilcode.util.Utils;
import com.syneren.librarybase.net.entity.ConfigEntity;

/**
 * Opens a widget configured on the server: redirect type "URL" opens its redirect action as a
 * link, any other type opens the application whose code is the redirect action.
 */
public class ApplicationConfigStore {
    private static final ApplicationConfigStore INSTANCE = new ApplicationConfigStore();

    private ApplicationConfigStore() {
    }

    public static ApplicationConfigStore getInstance() {
        return INSTANCE;
    }

    public void open(ConfigEntity.ListBean config) {
        if ("URL".equals(config.getRedirectType())) {
            ProtocolOpener.getInstance().openProtocol(Utils.getApp(), config.getRedirectAction());
        } else {
            AppLaunchHelper.getInstance().openApplication(Utils.getApp(), config.getServiceType(),
                    config.getRedirectAction(), config.getWidgetName(), config.getMobileVisitIdent(),
                    config.getOnlineAndOfflineTypes());
        }
    }
}
