/*
 * Empty class with no fields or methods.
 */
package free.offline.bestquotescollection.sqllite;

public class DataManager
{
}
