package com.telmerex.flocker.api.dtd;

/**
 * Base of the JSON results of the account API.
 */
public class BaseResult {
}
