/*
 * Response carrying only the BaseResponse fields, for calls without an extra payload.
 */
package com.prilenex.model.response;

public class EmptyResponse extends BaseResponse {
}
