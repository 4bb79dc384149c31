/*
 * Declares an empty class with no properties or behaviour.
 */
package com.torrerix.education.data

class ExcellencePlanData
