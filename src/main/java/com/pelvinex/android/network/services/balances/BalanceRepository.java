package com.pelvinex.android.network.services.balances;

public interface BalanceRepository {
}
