/*
 * Base for news requests that decrypt and parse a response body and report request statistics.
 * parser reads the body, URL-decodes and decrypts it when it is non-empty, and reports timing and
 * a request counter. It then hands the text to the subclass's parse. Any exception on the way is
 * swallowed and yields a ParsedResult holding null.
 */
package com.velsania.incubator.news.requests.base;

import android.content.Context;
import android.text.TextUtils;

import com.valteto.news.request.bean.ExceptionUploadBean;
import com.valteto.news.request.bean.NewsListBaseBean;
import com.valteto.news.request.utils.AESUtils;

import java.net.URLDecoder;

import unnamed.AbstractNetRequest;
import unnamed.JsonUtils;
import unnamed.NetRequest;
import unnamed.NetResponse;
import unnamed.NetworkStateUtils;
import unnamed.ParsedResult;
import unnamed.PrefsHelper;
import unnamed.RequestStatsReporter;
import unnamed.StringDecoder;

public abstract class BaseNewsRequest<T> extends AbstractNetRequest<T> {

    private static final String TAG = "com.velsania.incubator.news.requests.a.a";

    private Context mContext;

    private long requestTime;

    public BaseNewsRequest(Context context) {
        this.mContext = context;
        // The start time is taken when the request object is built, so the reported latency runs
        // from construction to reply handling.
        requestTime = System.currentTimeMillis();
    }

    public abstract T parse(String json);

    @Override
    public ParsedResult<T> parser(NetResponse response) {
        T t = null;
        try {
            String result = response.body.string();
            if (!TextUtils.isEmpty(result)) {

                // A non-empty body is URL-decoded first, using the charset name from the decoded
                // string, and only then decrypted; an empty body skips both steps and reaches
                // parse unchanged.
                String results = URLDecoder.decode(result, StringDecoder.decode(""));

                result = AESUtils.decrypt(results);
            }

            // Reporting runs before parse, so an exception thrown while reporting skips parse and
            // the result stays null.
            uploadNetworkState(response, result);

            t = parse(result);

        } catch (Exception e) {
        }
        return new ParsedResult<>(t);
    }

    private void uploadNetworkState(NetResponse response, String result) throws Exception {
        //网络状态
        String networType = NetworkStateUtils.getNetworkType(mContext);
        //应答时间
        long responseTime = System.currentTimeMillis();

        // Nothing is reported when the response carries no request.
        NetRequest request = response.request;
        //请求
        if (request != null) {
            //请求url
            String requesUrl = request.url.toString();

            String requestId = null;

            // Without a body, requestId stays null and is reported as null.
            if (!TextUtils.isEmpty(result)) {
                NewsListBaseBean mNewsListBaseBean = JsonUtils.parse(result, NewsListBaseBean.class);
                requestId = mNewsListBaseBean.getRequestId();
            }

            int error_number = PrefsHelper.getInt(mContext, StringDecoder.decode(""),
                    StringDecoder.decode(""), 0);

            ExceptionUploadBean mExceptionUploadBean = new ExceptionUploadBean();
            mExceptionUploadBean.setHttpMsg(response.message);
            mExceptionUploadBean.setHttpCode(response.code + "");
            mExceptionUploadBean.setRequestId(requestId);
            mExceptionUploadBean.setResponseTime(responseTime);

            // The stored counter starts at 0 when absent, goes up by one for each reported
            // response and is saved back, so the first report sends "1".
            error_number += 1;
            PrefsHelper.putInt(mContext, StringDecoder.decode(""),
                    StringDecoder.decode(""), error_number);

            RequestStatsReporter.report(error_number + "", networType, requestTime, responseTime, requestId, requesUrl);
        }
    }

}
