package app.response;

import com.renmera.android.apptracking.models.Ad;

/**
 * 列表数据响应
 */
public class AdsResponse extends ResultResponse<Ad[]> {
}
