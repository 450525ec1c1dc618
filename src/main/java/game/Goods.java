/*
 * Declares Goods in package game as a class with no members.
 */
package game;

public class Goods
{
}
