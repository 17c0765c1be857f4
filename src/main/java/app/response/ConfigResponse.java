/*
 * Reply whose "result" Gson parses into an AdConfig, next to the inherited error code.
 */
package app.response;

import com.renmera.android.apptracking.models.AdConfig;

public class ConfigResponse extends ResultResponse<AdConfig> {
}
