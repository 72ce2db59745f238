/*
 * Starts the Spring Boot application, whose component scan covers the services and beans under
 * this package.
 */
package com.xc.opal;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OpalApplication {

	public static void main(String[] args) {
		SpringApplication.run(OpalApplication.class, args);
	}
}
