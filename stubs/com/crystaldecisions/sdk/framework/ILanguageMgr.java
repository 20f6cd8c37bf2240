// Stand-in for the outside CMS SDK language manager reached through ISessionMgr.getLanguageMgr().
package com.crystaldecisions.sdk.framework;

import java.util.Locale;

public interface ILanguageMgr {

    /** The installed locale that best serves the given one. */
    Locale getEffectiveInstalledLocale(Locale locale);
}
