/*
 * Declares a result type that adds no members of its own and relies entirely on what BaseResult
 * provides.
 */
package com.telrano.result;

public class ChangePayPwdResult extends BaseResult{

}
