/*
 * Declares ten callback methods, each taking one argument of a different type; every method except
 * a may throw XPathException, letting an implementer stop the caller's processing.
 */
package com.hp.hpl.sparta.xpath;

public interface l
{
	public void a( a0 p );

	public void b( f f ) throws XPathException;

	public void c( g f ) throws XPathException;

	public void e( r p ) throws XPathException;

	public void f( h l ) throws XPathException;

	public void h( w u ) throws XPathException;

	public void i( d_2 n ) throws XPathException;

	public void j( c_2 b ) throws XPathException;

	public void l( x v ) throws XPathException;

	public void m( v p ) throws XPathException;
}
