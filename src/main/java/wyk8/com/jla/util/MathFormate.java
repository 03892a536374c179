/*
 * Turns a decimal string of one to three digits into Chinese numeral words, recursing on the
 * trailing digits for the remainder.
 */
package wyk8.com.jla.util;

public class MathFormate {
	public static String changeToBig(String str) {
		String ret =null;
		String level[] = new String[] { "十","百","零"};
		String numBig[] = new String[] { "零", "一", "二", "三","四","五", "六", "七", "八", "九" };
		
		// Any other length leaves ret null. For example, "105" takes the middle-zero branch and
		// gives 一百零五, "110" recurses on "10" and gives 一百一十, and "15" gives 一十五, because the
		// two-digit case always writes the leading digit before 十.
		switch (str.length()) {
		case 1:
			ret = numBig[Integer.parseInt(str.substring(0, 1))];
			break;
		case 2:
			if(str.substring(1, 2).equals("0")){
				ret = numBig[Integer.parseInt(str.substring(0, 1))]+level[0];
			}
			else
			ret = numBig[Integer.parseInt(str.substring(0, 1))]+level[0]+changeToBig(str.substring(1, 2));
			break;
		case 3:
			if(str.substring(1, 2).equals("0") && str.substring(2, 3).equals("0")){
				ret = numBig[Integer.parseInt(str.substring(0, 1))]+level[1];
			}
			else if(str.substring(1, 2).equals("0")){
				ret = numBig[Integer.parseInt(str.substring(0, 1))]+level[1]+level[2]+changeToBig(str.substring(2, 3));
			}
			else
			ret = numBig[Integer.parseInt(str.substring(0, 1))]+level[1]+changeToBig(str.substring(1, 3));
			break;
		}

		return ret;
	}

}
