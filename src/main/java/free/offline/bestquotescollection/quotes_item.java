/*
 * Plain holder for one quote: its text, its author and a related string.
 */
package free.offline.bestquotescollection;

public class quotes_item {
    public String Quotes;
    public  String Author;
    public  String Relative;

}
