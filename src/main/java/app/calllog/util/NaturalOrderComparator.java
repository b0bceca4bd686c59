/*
 * Orders call records by call id in natural order, so numbers inside ids compare by value rather
 * than character by character. compare walks both ids together and skips spaces and zeros before
 * each character. It hands each pair of digit runs to compareDigitRuns and compares other
 * characters by char code. Both arguments are cast to CallLog2, so other element types throw.
 */
package app.calllog.util;

import app.backup.data.CallLog2;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator {

    public NaturalOrderComparator(String suffix) {
        super();
    }

    /**
     * Returns the NUL char past the end, so scans treat the end of text as a non-digit stop
     * without bounds checks.
     */
    public final char charAtOrNul(String text, int index) {
        return (index < text.length()) ? text.charAt(index) : (char) 0;
    }

    /**
     * Compares the leading digit runs as numbers: the run that ends first is smaller, and for runs
     * of equal length the first differing digit decides. For "123" against "45", the comparison
     * 1<4 sets bias -1. The right run then ends while the left still has 3, so the result is +1.
     */
    public int compareDigitRuns(String left, String right) {
        int l_1 = 0;
        int r_1 = 0;
        char l_curChar = 0, r_curChar = 0;
        int curBias = 0;
        boolean more = true;
        while (more) {
            l_curChar = charAtOrNul(left, l_1++);
            r_curChar = charAtOrNul(right, r_1++);
            if (Character.isDigit(l_curChar) || Character.isDigit(r_curChar)) {
                if (Character.isDigit(l_curChar)) {
                    if (Character.isDigit(r_curChar)) {
                        if (curBias == 0) {
                            if (l_curChar < r_curChar) {
                                curBias = -1;
                            } else if (l_curChar > r_curChar) {
                                curBias = 1;
                            } else if (l_curChar == (char) 0 && r_curChar == (char) 0) {
                                more = false;
                            }
                        }
                    } else {
                        curBias = 1;
                        more = false;
                    }
                } else {
                    curBias = -1;
                    more = false;
                }
            } else {
                // both digit runs ended: keep the first difference found
                more = false;
            }
        }
        return curBias;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int sl = 0, sr = 0;
        int sl_leading_zeros = 0, sr_leading_zeros = 0;

        String ll = ((CallLog2) o1).getCallId();
        String rr = ((CallLog2) o2).getCallId();

        char l_nc = 0, r_nc = 0;
        while (true) {

            l_nc = charAtOrNul(ll, sl);
            r_nc = charAtOrNul(rr, sr);

            // A space after zeros resets the count, so only zeros directly before the next
            // character are counted.
            sl_leading_zeros = 0;
            while (Character.isSpaceChar(l_nc) || l_nc == '0') {
                if (l_nc == '0') {
                    sl_leading_zeros++;
                } else {
                    sl_leading_zeros = 0;
                }
                sl++;
                l_nc = charAtOrNul(ll, sl);
            }

            sr_leading_zeros = 0;
            while (Character.isSpaceChar(r_nc) || r_nc == '0') {
                if (r_nc == '0') {
                    sr_leading_zeros++;
                } else {
                    sr_leading_zeros = 0;
                }
                sr++;
                r_nc = charAtOrNul(rr, sr);
            }

            if (Character.isDigit(l_nc) && Character.isDigit(r_nc)) {
                // A nonzero bias settles the order at once. On a tie the loop goes on stepping
                // through the same digits, which then match.
                int bias = compareDigitRuns(ll.substring(sl), rr.substring(sr));
                if (bias != 0) {
                    return bias;
                }
            }

            // Both ids have ended, and only zeros skipped in this last pass count. So "a0" sorts
            // after "a" with result 1, while "007" and "7" compare equal because their zeros were
            // skipped in an earlier pass.
            if (l_nc == (char) 0 && l_nc == r_nc) {
                return sl_leading_zeros - sr_leading_zeros;
            }

            if (l_nc < r_nc) {
                return -1;
            } else if (l_nc > r_nc) {
                return +1;
            }

            sl++;
            sr++;
        }

    }
}
