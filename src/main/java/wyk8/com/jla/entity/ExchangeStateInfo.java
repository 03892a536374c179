package wyk8.com.jla.entity;

/**
 * Gson target of QueryExchangeState's answer; no member is read.
 */
public class ExchangeStateInfo
{
}
