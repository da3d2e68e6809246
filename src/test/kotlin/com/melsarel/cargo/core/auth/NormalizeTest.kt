/*
 * Checks the two AuthRepository companion helpers on fixed inputs. normalizePhone brings local,
 * trunk-prefixed, bare and punctuated numbers to one plus-prefixed form. normalizeLogin keeps
 * e-mails and letter codes, strips dashes from digit codes and treats phone-length digits as
 * phones.
 */
package com.melsarel.cargo.core.auth

import com.melsarel.cargo.core.auth.AuthRepository.Companion.normalizeLogin
import com.melsarel.cargo.core.auth.AuthRepository.Companion.normalizePhone
import org.junit.Assert.assertEquals
import org.junit.Test

class NormalizeTest {

    @Test
    fun phonesOfEveryFormGetOneInternationalForm() {
        assertEquals("+99361234567", normalizePhone(" 61 23-45-67 "))
        assertEquals("+99361234567", normalizePhone("8 61 234567"))
        assertEquals("+99361234567", normalizePhone("99361234567"))
        // A number that already starts with another country's code keeps that code; only the plus
        // is added.
        assertEquals("+8613812345678", normalizePhone("8613812345678"))
        assertEquals("+99361234567", normalizePhone("+993 (61) 23-45-67"))
        // Input without digits is only trimmed.
        assertEquals("abc", normalizePhone(" abc "))
    }

    @Test
    fun loginKeepsEmailsAndCodesAndNormalizesPhones() {
        assertEquals("user@mail.tm", normalizeLogin(" user@mail.tm "))
        assertEquals("MC1001", normalizeLogin("MC1001"))
        // Four digits count as a client code rather than a phone, so the dash is dropped and no
        // country code is added.
        assertEquals("1001", normalizeLogin("10-01"))
        assertEquals("+99361234567", normalizeLogin("61234567"))
        // With a leading plus, short digits are kept as they are.
        assertEquals("+1001", normalizeLogin("+1001"))
    }
}
