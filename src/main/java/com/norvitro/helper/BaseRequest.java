/*
 * Base for request classes: stores the caller's tag and context and the shared ConstantsApi
 * instance.
 */
package com.norvitro.helper;

import android.content.Context;

public class BaseRequest {

	protected ConstantsApi api;
    protected Object tag;
	protected Context context;

    public BaseRequest(Object tag, Context ctx) {		
		this.tag = tag;
		this.context = ctx;
		api = ConstantsApi.getInstance(ctx);
    }
}
