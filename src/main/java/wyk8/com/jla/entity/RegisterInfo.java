package wyk8.com.jla.entity;

/**
 * The answer of Regedit: every member it needs is LogingInfo's.
 */
public class RegisterInfo extends LogingInfo
{
}
