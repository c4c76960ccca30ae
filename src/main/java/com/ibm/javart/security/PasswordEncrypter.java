package com.ibm.javart.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Use this class to generate an encrypted password value from the
 * command line console.  The value is produced by the <code>encrypt</code>
 * function of <code>TeaEncrypter</code>:
 * <p><code>String encodedString = new TeaEncrypter().encrypt("foobar");</code>
 */
public class PasswordEncrypter 
{
	public static void main( String args[] ) 
	{
		try 
		{
			String inputString = "";
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

			// The loop repeats until a non-empty line is read; cnt only picks which prompt is
			// printed.
			for( int cnt = 0; "".equals(inputString); ++cnt ) 
			{
				if( cnt == 0 )
					System.out.print("Enter text to encrypt: ");
				else
					System.out.print("Password cannot be empty! Try again: ");

				inputString = br.readLine();
			}

			// The "crypto:" prefix is printed in front of the encrypted text.
			System.out.println("Encrypted password: crypto:" + new TeaEncrypter().encrypt(inputString));
		}
		catch( IOException ioe ) 			
		{
			ioe.printStackTrace(); 
		}
	}	
}
