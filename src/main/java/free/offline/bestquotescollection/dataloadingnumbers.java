/*
 * Progress callback: LoadData passes the number of lines read so far and a fixed total.
 */
package free.offline.bestquotescollection;

public interface dataloadingnumbers {
    public void Loaded(int loaded, int total);
}
