/*
 * Runs a loading step before a card-add form. It binds a PresentationViewModel scoped to this
 * fragment to the layout, starts that view model's load, and reacts to its two outcome events. A
 * detail result goes to the inherited sharedViewModel through addCardResponse. Any cards event,
 * including an empty list, removes this fragment from the back stack and posts the
 * PresentationAddCardResponse stored in its arguments. Instances must come from newInstance,
 * because the cards handler requires that argument.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.card3.PresentationViewModel as PresentationViewModelImpl
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepPresentationPrepareBinding

class PresentationPrepareFragment : ViewModelFragment() {

    private lateinit var viewModel: PresentationViewModelImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model survives a configuration change and is
        // cleared along with the fragment.
        viewModel = ViewModelProviders.of(this).get(PresentationViewModelImpl::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMepPresentationPrepareBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_mep_presentation_prepare, container, false)

        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.detail.observe(viewLifecycleOwner, Observer { result -> sharedViewModel.addCardResponse(result) })
        // Stacked over the card list (back returns to it), the prepare step leaves the back stack before the form replaces it
        viewModel.cards.observe(viewLifecycleOwner, Observer {
            parentFragmentManager.popBackStack()
            sharedViewModel.postResult(arguments!!.getSerializable(ARG_RESPONSE) as PresentationAddCardResponse)
        })
        // Called after both observers are attached, and each newly created view, for example after
        // a rotation, starts a fresh load.
        viewModel.prepare()
    }

    companion object {
        private const val ARG_RESPONSE = "presentation_response"

        fun newInstance(response: PresentationAddCardResponse) = PresentationPrepareFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_RESPONSE, response) }
        }
    }

}
