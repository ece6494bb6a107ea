/*
 * Declares an empty class with no members or behaviour.
 */
package com.velverex;

public class WebiCalConverter
{

}
