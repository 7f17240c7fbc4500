package com.belrero.cwt.model;

/**
 * The data of the cwtrest/userLogin reply; no field of it is read.
 */
public class UserMDL {
}
