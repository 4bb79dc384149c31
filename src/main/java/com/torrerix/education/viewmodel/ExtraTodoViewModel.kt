/*
 * Reuses the month-browsing day state from CalendarMonthViewModel unchanged.
 */
package com.torrerix.education.viewmodel

class ExtraTodoViewModel : CalendarMonthViewModel()
